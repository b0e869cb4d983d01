/*
 * A map of values; DispatchRunnable stores one as the probe host's last result.
 */
package app.install;

import java.util.Map;

public final class Snapshot {
    public final Map<Object, Object> values;

    public Snapshot(Map<Object, Object> values) {
        this.values = values;
    }
}
