/*
 * Runs initializer on the first read of value, under the lazy delegate's lock, and returns that
 * same result on later reads.
 */
package lazyinit

class LazyValue(initializer: () -> Any?) {
    val value: Any? by lazy(initializer)
}
