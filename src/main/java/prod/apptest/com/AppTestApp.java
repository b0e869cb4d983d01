/*
 * On creation, stores itself and its package name in static fields and opens the private "app"
 * preferences.
 */
package prod.apptest.com;

import android.app.Application;
import android.content.SharedPreferences;

public class AppTestApp extends Application {
    public static AppTestApp instance;
    public static String appId;
    public SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appId = getPackageName();
        prefs = getSharedPreferences("app", MODE_PRIVATE);
    }

    public String getStoredGaid() {
        // Reads the string stored under "gaid_" plus the package name; it is null when unset, and
        // prefs is null before onCreate runs.
        return prefs.getString("gaid_" + appId, null);
    }
}
