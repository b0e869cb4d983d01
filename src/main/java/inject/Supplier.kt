/*
 * Interface with one get method returning any value or null.
 */
package inject

interface Supplier {
    fun get(): Any?
}
