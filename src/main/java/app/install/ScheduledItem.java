/*
 * A Delayed entry, suited to a DelayQueue, that falls due a fixed number of milliseconds after
 * creation, measured on elapsedRealtime so that wall-clock changes do not move it; items are
 * ordered by deadline alone.
 */
package app.install;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class ScheduledItem implements Delayed {
    public final long deadline;
    public final boolean urgent;

    public ScheduledItem(long delay, boolean urgent) {
        this.deadline = SystemClock.elapsedRealtime() + delay;
        this.urgent = urgent;
    }

    @Override
    public final int compareTo(Delayed o) {
        ScheduledItem other = (ScheduledItem)o;
        // Comparing rather than subtracting means far-apart deadlines cannot overflow the int
        // result; urgent plays no part in the order.
        if (this.deadline < other.deadline) {
            return -1;
        }
        else if (this.deadline > other.deadline) {
            return 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        long diff = this.deadline - SystemClock.elapsedRealtime();
        // For example, with deadline 5000 and now 4200 this gives 800 ms, or 0 in SECONDS because
        // convert truncates; past the deadline the delay turns negative.
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }
}
