/*
 * A shown popup, holding the menu it displays, which may be null.
 */
package app.support

class PopupMenuInfo(val menu: MenuModel?)
