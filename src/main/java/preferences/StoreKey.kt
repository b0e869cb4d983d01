/*
 * Preference key whose equality and hash come from name alone, as a data class.
 */
package preferences

data class StoreKey(val name: String)
