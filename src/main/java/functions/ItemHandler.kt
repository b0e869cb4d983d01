package functions

// A predicate over the values of a stream.
fun interface ItemHandler {
    fun test(value: Any?): Boolean
}
