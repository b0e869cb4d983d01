// Stand-in for RecyclerView's obfuscated n1_2: the bounds of a layout's children and parent.
package androidx.recyclerview.widget;

import android.view.View;

public interface n1_2 {
    int d(View child);

    int h();

    int n();

    View q(int index);

    int r(View child);
}
