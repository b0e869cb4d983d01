// Stand-in for androidx.fragment's Fragment: its host activity (g) and parent manager (k).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Fragment {
    public Activity a;
    public p0_2 b;

    public Activity g() {
        return a;
    }

    public p0_2 k() {
        return b;
    }

    public void O(Intent intent, int requestCode, Bundle options) {
        a.startActivityForResult(intent, requestCode, options);
    }
}
