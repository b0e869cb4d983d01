// Stand-in for AppCompat's Toolbar: its menu view, menu host, menu callback and item listener.
package androidx.appcompat.widget;

import androidx.fragment.app.i0;
import app.support.MenuCallback;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public final ActionMenuView a = new ActionMenuView();
    public final MenuHost s0 = new MenuHost();
    public MenuCallback A0;
    public Object u0;

    public static class MenuHost {
        public final Object c = new CopyOnWriteArrayList<i0>();

        // A selection goes to the menu providers first; one that takes selections claims it.
        public boolean J() {
            for (Object provider : (List<?>) c) if (((i0) provider).a.takesSelections) return true;
            return false;
        }
    }
}
