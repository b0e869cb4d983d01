// Stand-in for appcompat's obfuscated f2_2: hears the pointer entering and leaving a popup's menu items.
package androidx.appcompat.widget;

import android.view.MenuItem;
import app.support.MenuEntry;
import app.support.MenuModel;

public interface f2_2 {
    void f(MenuModel menu, MenuItem item);

    void c(MenuModel menu, MenuEntry item);
}
