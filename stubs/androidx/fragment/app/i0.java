// Stand-in for AndroidX Fragment's obfuscated i0: the fragment manager's menu provider.
package androidx.fragment.app;

import app.view.MenuItemProvider;

public class i0 implements MenuItemProvider {
    public final Manager a = new Manager();

    public static class Manager {
        public boolean takesSelections;
        public int prepared;

        // Prepares the fragments' options menus.
        public void s() {
            prepared++;
        }
    }
}
