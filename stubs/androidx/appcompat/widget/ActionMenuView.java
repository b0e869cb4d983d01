// Stand-in for AppCompat's ActionMenuView: its presenter, menu callback and item listener.
package androidx.appcompat.widget;

import app.support.MenuCallback;

public class ActionMenuView {
    public Presenter f0;
    public MenuCallback h0;
    public Object m0;

    // Whether the overflow menu shows.
    public boolean p() {
        return f0 != null && f0.i();
    }

    public static class Presenter {
        public boolean overflowShown;

        public boolean i() {
            return overflowShown;
        }
    }
}
