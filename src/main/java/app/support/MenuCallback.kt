/*
 * Told when a menu changes mode and when one of its items is selected.
 */
package app.support

import android.view.MenuItem

interface MenuCallback {
    fun onMenuModeChange(menu: MenuBuilder)

    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean
}
