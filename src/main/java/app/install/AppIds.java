/*
 * Keeps one process-wide AppIds and hands out an instance id that persists in the app_ids
 * preferences file across launches.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AppIds {
    private static final AppIds INSTANCE = new AppIds();

    public static AppIds get() {
        return INSTANCE;
    }

    // A random id made on first use and kept in preferences.
    public synchronized Object getInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_ids", Context.MODE_PRIVATE);
        String id = prefs.getString("instance_id", null);
        // Only the first call writes; synchronized keeps two threads in this process from each
        // creating a different id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("instance_id", id).apply();
        }
        return id;
    }
}
