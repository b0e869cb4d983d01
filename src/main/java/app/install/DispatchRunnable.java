package app.install;

import probe.ProbeTask;

// Delivers a snapshot to the probe's host as its last result.
public final class DispatchRunnable implements Runnable {
    private final ActionRunnable action;
    private final Snapshot snapshot;

    public DispatchRunnable(int kind, ActionRunnable action, Snapshot snapshot) {
        this.action = action;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        ((androidx.appcompat.widget.w_2) ((ProbeTask) action.target).host).c = snapshot;
    }
}
