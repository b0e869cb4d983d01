// Stand-in for RecyclerView's obfuscated n0_2: the layout manager over its parent view.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class n0_2 {
    private final ViewGroup parent;
    public int n;

    public n0_2(ViewGroup parent) {
        this.parent = parent;
        n = parent.getWidth();
    }

    public int E() {
        return parent.getPaddingLeft();
    }

    public int F() {
        return parent.getPaddingRight();
    }

    public View u(int index) {
        return parent.getChildAt(index);
    }
}
