/*
 * Single-method source of an instance, possibly null, usable as a lambda.
 */
package inject

fun interface InstanceProvider {
    fun get(): Any?
}
