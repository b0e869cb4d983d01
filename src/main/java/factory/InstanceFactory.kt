/*
 * Single-method source of a non-null instance.
 */
package factory

interface InstanceFactory {
    fun get(): Any
}
