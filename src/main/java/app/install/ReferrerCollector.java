/*
 * Gathers what referrer collection needs from one host: its context, a probe task built on the
 * host and the install settings read from that context. resolve rebuilds a stored identity from
 * three preference keys.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.b0_2;
import androidx.appcompat.widget.w_2;
import probe.ProbeTask;

public final class ReferrerCollector {
    public final Context context;
    public final Object host;
    public final ProbeTask probe;
    private final Settings settings;

    public ReferrerCollector(w_2 host) {
        this.host = host;
        this.context = host.a;
        this.probe = new ProbeTask(host);
        this.settings = new Settings(context);
    }

    public Settings settings() {
        return settings;
    }

    // The stored identity: its flags, token and hash; null when none is stored.
    public b0_2 resolve(Settings settings) {
        // Presence hangs on id_flags alone: when it is stored but the token or hash is not, those
        // fields come back null.
        SharedPreferences p = settings.prefs;
        return p.contains("id_flags") ? new b0_2(p.getInt("id_flags", 0), p.getString("id_token", null), p.getString("id_hash", null)) : null;
    }
}
