// Stand-in for Play services' obfuscated c_2: the app-wide background detector and its listeners.
package com.google.android.gms.common.api.internal;

import android.app.Application;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c_2 {
    public static final c_2 e = new c_2();
    public final List<d0_2> listeners = new CopyOnWriteArrayList<>();

    public static void b(Application app) {}

    public void a(d0_2 listener) {
        listeners.add(listener);
    }
}
