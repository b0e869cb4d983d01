/*
 * Keeps a handler and a list of shown popup menus, starting empty.
 */
package app.support

import android.os.Handler

class CascadingPopup(val handler: Handler) {
    val shownMenus = ArrayList<PopupMenuInfo>()
}
