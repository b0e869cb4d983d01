/*
 * Plain mutable state of a timer: two flags, its start time and its poller.
 */
package app.install;

public final class TimerState {
    public boolean running;
    public boolean ready;
    public long startedAt;
    public androidx.appcompat.app.s0_2 poller;
}
