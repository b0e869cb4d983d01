package flow

import functions.ItemHandler
import kotlin.jvm.internal.Ref

// Drops values while the handler accepts them, then passes every value on; matched keeps the state.
class FlagCollector(
    private val matched: Ref.BooleanRef,
    private val downstream: ValueCollector?,
    private val handler: ItemHandler?
) : ValueCollector {
    override fun emit(value: Any?) {
        if (!matched.element && handler?.test(value) == true) return
        matched.element = true
        downstream?.emit(value)
    }
}
