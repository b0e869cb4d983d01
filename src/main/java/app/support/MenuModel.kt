package app.support

/**
 * A menu that can be closed and can perform an item's action.
 */
interface MenuModel {
    fun close(allMenusAreClosing: Boolean)

    fun performItemAction(item: MenuEntry, flags: Int): Boolean
}
