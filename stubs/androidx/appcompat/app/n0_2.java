// Stand-in for AppCompat's obfuscated n0_2: the action bar's menu item click listener.
package androidx.appcompat.app;

public class n0_2 {
    public final p0_2 a;

    public n0_2(p0_2 actionBar) {
        a = actionBar;
    }
}
