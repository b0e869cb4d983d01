/*
 * Single-method supplier of a value, usable as a Kotlin lambda.
 */
package app.inject

fun interface Provider {
    fun get(): Any?
}
