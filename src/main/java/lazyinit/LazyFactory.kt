/*
 * Wraps an initializer in a LazyValue that runs it on first read.
 */
package lazyinit

object LazyFactory {
    fun create(initializer: () -> Any?): Any? = LazyValue(initializer)
}
