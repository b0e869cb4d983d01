package app.collect

import app.flow.ValueCollector

// Hands each value of a flow.ValueStream on to an app.flow collector.
class CollectorAdapter(private val collector: ValueCollector, kind: Int) : flow.ValueCollector {
    override fun emit(value: Any?) = collector.emit(value)
}
