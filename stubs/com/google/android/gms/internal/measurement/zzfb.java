// Stand-in for Play services' measurement client zzfb: keeps what is logged and set so it reads back
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the Play services client, which passes calls to the measurement service, this stub keeps
 * events, properties, the user id and the screen name in memory for its getters; zzF answers a
 * fixed 25, and the instance and session ids never change.
 */
public class zzfb {
    public final List<Bundle> events = new ArrayList<>();
    public String userId, screenClass;
    private final List<Bundle> conditional = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private final String appId, instanceId = UUID.randomUUID().toString();
    private final long sessionId = System.currentTimeMillis() / 1000;
    private String screen;

    public zzfb(String appId) {
        this.appId = appId;
    }

    public void zzi(String origin, String name, Bundle params) {
        Bundle event = new Bundle(params);
        event.putString("origin", origin);
        event.putString("name", name);
        events.add(event);
    }

    public void zzl(Bundle property) {
        conditional.add(new Bundle(property));
    }

    public void zzv(String id) {
        userId = id;
    }

    public void zzu(String name) {
        screen = name;
    }

    public void zzm(String origin, String name, Bundle value) {
        properties.put(name, value);
    }

    // Conditional properties whose name starts with the prefix (all for null)
    public List<Bundle> zzn(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle b : conditional) if (matches(b.getString("name"), prefix, true)) found.add(b);
        return found;
    }

    public int zzF(String origin) {
        return 25;
    }

    // User properties by name prefix; internal ones ("_" names) only when asked for
    public Map<String, Object> zzC(String origin, String prefix, boolean internal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> e : properties.entrySet())
            if (matches(e.getKey(), prefix, internal)) found.put(e.getKey(), e.getValue());
        return found;
    }

    private static boolean matches(String name, String prefix, boolean internal) {
        return name != null && name.startsWith(prefix == null ? "" : prefix) && (internal || !name.startsWith("_"));
    }

    public String zzA() {
        return instanceId;
    }

    public String zzB() {
        return screen;
    }

    public String zzy() {
        return appId;
    }

    public String zzx() {
        return screenClass;
    }

    public long zzz() {
        return sessionId;
    }
}
