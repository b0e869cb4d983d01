/*
 * A usage event that keeps only its seconds from the constructor's arguments; completed starts
 * false.
 */
package app.install;

public final class UsageEvent {
    public final long seconds;
    public boolean completed;

    public UsageEvent(int type, String name, long time, long seconds, Object extra) {
        this.seconds = seconds;
    }
}
