package lazyinit

object LazyFactory {
    @Suppress("UNCHECKED_CAST")
    fun create(initializer: Any): Any? = LazyValue(initializer as () -> Any?)
}
