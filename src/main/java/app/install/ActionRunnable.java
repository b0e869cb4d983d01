/*
 * Runs one of four jobs on target, picked by kind: kind 0 sends a "lifecycle" event to a
 * LifecycleListener, kind 1 takes a snapshot from a ProbeTask and posts it to a Handler, kind 2
 * closes a running timer and reports its length, and any other kind loops forever waking a
 * Handler. The object passed as target must be the type its kind casts to, or run throws
 * ClassCastException.
 */
package app.install;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import probe.ProbeTask;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((LifecycleListener) target).onEvent("lifecycle");
                break;
            }
            case 1: {
                ProbeTask task = ((ProbeTask) target);
                Snapshot snapshot = task.snapshot();
                ((Handler) ((androidx.appcompat.widget.w_2) task.host).f).post(new DispatchRunnable(0, this, snapshot));
                break;
            }
            case 2: {
                TimerState state = (TimerState) target;
                if (!state.running || !state.ready) break;
                // The flag is cleared before the duration check, so a second run does nothing even
                // when this session was too short to report.
                state.running = false;
                long uptimeMillis = SystemClock.uptimeMillis();
                // toSeconds truncates, so 1999 ms gives 1 and is reported, while 999 ms gives 0
                // and is dropped.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(uptimeMillis - state.startedAt);
                androidx.appcompat.app.s0_2 poller = state.poller;
                // Only report durations of at least one second.
                if (seconds >= 1L) {
                    UsageEvent event = new UsageEvent(1, null, System.currentTimeMillis(), seconds, null);
                    event.completed = true;
                    Handler handler = (EventHandler) poller.d;
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = event;
                    handler.sendMessage(message);
                }
                break;
            }
            default: {
                androidx.appcompat.app.s0_2 poller = ((androidx.appcompat.app.s0_2) target);
                int delay = 100;
                // Wait on the queue with a growing back-off, then signal the handler.
                while (true) {
                    // The poll acts only as a timed wait: an arriving item ends it early and is
                    // taken off and discarded, and an interrupt is ignored, so the loop has no
                    // exit.
                    try {
                        ((LinkedBlockingQueue) poller.c).poll(delay, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    final Handler handler = (EventHandler) poller.d;
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = null;
                    handler.sendMessage(message);
                    // Waits run 100 ms, then 1000 ms, then stay at the 10000 ms cap.
                    delay = Math.min(delay * 10, 10000);
                }
            }
        }
    }
}
