/*
 * A stream that feeds a collector, with an optional continuation defaulting to null.
 */
package flow

import coroutine.ContinuationHandle

interface ValueStream {
    fun collect(collector: ValueCollector?, continuation: ContinuationHandle? = null): Any?
}
