/*
 * A plain Handler bound to the given looper and callback, adding nothing.
 */
package app.install;

import android.os.Handler;
import android.os.Looper;

public class EventHandler extends Handler {
    public EventHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
