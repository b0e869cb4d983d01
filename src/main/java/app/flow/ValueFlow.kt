/*
 * A source of values collected by a suspending call into a ValueCollector.
 */
package app.flow

interface ValueFlow {
    suspend fun collect(collector: ValueCollector)
}
