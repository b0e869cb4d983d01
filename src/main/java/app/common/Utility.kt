/*
 * Copies a JSON array into a list of strings, keeping index order.
 */
package app.common

import org.json.JSONArray

object Utility {
    fun jsonArrayToList(array: JSONArray) = ArrayList<String>().apply { for (i in 0 until array.length()) add(array.getString(i)) }
}
