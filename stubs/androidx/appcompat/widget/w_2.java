// Stand-in for androidx.appcompat's obfuscated w_2: a host with a context (also its lock), a map, a result, an app and a handler.
package androidx.appcompat.widget;

import android.content.Context;

import java.util.HashMap;

public class w_2 {
    public Context a;
    public Object b = new HashMap<Object, Object>();
    public Object c;
    public Object d;
    public Object f;

    public w_2 f() {
        return this;
    }
}
