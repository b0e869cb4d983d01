/*
 * Creates StringBuilders seeded with text, optionally with more text appended.
 */
package solver

object TextBuilders {
    fun startWith(text: String) = StringBuilder(text)

    fun appendTo(text: String, more: String): StringBuilder = StringBuilder(text).append(more)
}
