package app.sdk;

import android.app.ActivityThread;
import android.content.Context;

// The host application, as the platform's current activity thread knows it; its package name is the application id.
public final class Sdk {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static String getApplicationId() {
        return getApplicationContext().getPackageName();
    }
}
