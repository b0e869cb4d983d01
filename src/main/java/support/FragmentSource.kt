package support

import coroutine.ContinuationHandle
import flow.FlagCollector

// Wraps a support or platform fragment; as a stream it emits the fragments it holds, support first.
class FragmentSource(@JvmField val supportFragment: Any?, @JvmField val nativeFragment: Any?) {
    fun collect(collector: FlagCollector, continuation: ContinuationHandle?): Any? {
        listOfNotNull(supportFragment, nativeFragment).forEach(collector::emit)
        return Unit
    }
}
