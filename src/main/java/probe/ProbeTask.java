/*
 * Works on a w_2 host: snapshot copies the host's map b into a Snapshot while holding its lock a,
 * and probe stores the app's originating install package in origin.
 */
package probe;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.widget.w_2;
import app.install.Snapshot;

public class ProbeTask {
    public final Object host;
    public String origin;

    public ProbeTask(Object host) {
        this.host = host;
    }

    // A copy of the host's values, taken under its lock.
    public Snapshot snapshot() {
        w_2 h = (w_2) host;
        synchronized (h.a) {
            return new Snapshot(new HashMap<>((Map<Object, Object>) h.b));
        }
    }

    public void probe(Context context) {
        try {
            // getInstallSourceInfo exists from API 30; a package-not-found error leaves origin
            // null, and the originating package may itself be null.
            origin = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getOriginatingPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            origin = null;
        }
    }
}
