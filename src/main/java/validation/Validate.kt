/*
 * Throws NullPointerException with the given message when value is null.
 */
package validation

object Validate {
    fun notNull(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }
}
