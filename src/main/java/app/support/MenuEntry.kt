package app.support

/**
 * A menu item as seen by menus: its enabled state and whether it has a submenu.
 */
interface MenuEntry {
    fun isEnabled(): Boolean

    fun hasSubMenu(): Boolean
}
