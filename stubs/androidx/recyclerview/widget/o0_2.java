// Stand-in for RecyclerView's obfuscated o0_2: layout params with the child's decoration insets.
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.ViewGroup;

public class o0_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public o0_2(int width, int height) {
        super(width, height);
    }
}
