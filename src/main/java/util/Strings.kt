/*
 * Null-safe emptiness checks in which null counts as empty.
 */
package util

object Strings {
    fun isNullOrEmpty(s: String?) = s.isNullOrEmpty()

    fun isNotNullOrEmpty(s: String?) = !s.isNullOrEmpty()
}
