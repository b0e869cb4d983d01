/*
 * Install settings backed by the install_settings preferences; pending starts true and optOut
 * false.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
    final SharedPreferences prefs;
    public boolean optOut;
    public boolean pending = true;

    Settings(Context context) {
        prefs = context.getSharedPreferences("install_settings", Context.MODE_PRIVATE);
    }

    public Settings load(boolean fresh) {
        // A non-fresh load keeps the optOut already in memory instead of rereading it.
        if (fresh) optOut = prefs.getBoolean("opt_out", false);
        return this;
    }
}
