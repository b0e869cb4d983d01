// Stand-in for androidx.fragment's obfuscated p0_2: a fragment manager with host u, parent w, callbacks m.
package androidx.fragment.app;

import app.security.SecureStore;

public class p0_2 {
    public final Host u = new Host();
    public Fragment w;
    public SecureStore m = new SecureStore(this);

    public static class Host {
        public Object c;
    }
}
