/*
 * Single-method conversion of a response body value into another value.
 */
package app.http

fun interface BodyConverter {
    fun convert(value: Any?): Any?
}
