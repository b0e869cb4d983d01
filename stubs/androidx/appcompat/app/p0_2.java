// Stand-in for AppCompat's obfuscated p0_2: a toolbar action bar over its window callback.
package androidx.appcompat.app;

import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import app.support.MenuBuilder;

public class p0_2 {
    public final Toolbar a;
    public final Callback b;

    public p0_2(Toolbar toolbar, Callback callback) {
        a = toolbar;
        b = callback;
    }

    public interface Callback {
        boolean onMenuItemSelected(int featureId, MenuItem item);

        void onPanelClosed(int featureId, MenuBuilder menu);

        boolean onPreparePanel(int featureId, View view, MenuBuilder menu);

        void onMenuOpened(int featureId, MenuBuilder menu);
    }
}
