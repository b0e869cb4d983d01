// Stand-in for Play services' obfuscated c_2: the app-wide background detector and its listeners.
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c_2 implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final c_2 e = new c_2();
    public final List<d0_2> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    public static void b(Application app) {
        synchronized (e) {
            if (!e.registered) {
                app.registerActivityLifecycleCallbacks(e);
                app.registerComponentCallbacks(e);
                e.registered = true;
            }
        }
    }

    public void a(d0_2 listener) {
        listeners.add(listener);
    }

    private void notify(boolean inBackground) {
        for (d0_2 listener : listeners) listener.inBackground = inBackground;
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) { notify(false); }
    @Override public void onActivityResumed(Activity activity) { notify(false); }
    @Override public void onTrimMemory(int level) { if (level == TRIM_MEMORY_UI_HIDDEN) notify(true); }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
    @Override public void onActivityDestroyed(Activity activity) {}
    @Override public void onConfigurationChanged(Configuration config) {}
    @Override public void onLowMemory() {}
}
