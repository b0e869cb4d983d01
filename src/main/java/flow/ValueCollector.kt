/*
 * Receives values one call at a time, usable as a Kotlin lambda.
 */
package flow

fun interface ValueCollector {
    fun emit(value: Any?)
}
