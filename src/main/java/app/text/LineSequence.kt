package app.text

import java.io.BufferedReader

class LineSequence(val value: Any?, private val kind: Int): Sequence<Any?> {

    /**
     * A reader alone builds kind 0, so iterating reads it line by line.
     */
    constructor(reader: BufferedReader) : this(reader, 0)

    // kind picks what value holds: 0 a reader read line by line, 1 a sequence builder block,
    // 2 an iterator, 3 an array, 4 an iterable, anything else a char sequence
    @Suppress("UNCHECKED_CAST")
    public override fun iterator(): Iterator<Any?> = when (kind) {
        // Each call makes a new iterator, but all share one reader, so lines one consumes are gone
        // for the others.
        0 -> LineIterator(this)
        1 -> kotlin.sequences.iterator(value as suspend SequenceScope<Any?>.() -> Unit)
        // The same iterator is returned every time, so this kind can be walked only once.
        2 -> value as Iterator<Any?>
        3 -> (value as Array<*>).iterator()
        4 -> (value as Iterable<*>).iterator()
        else -> (value as CharSequence).iterator()
    }
}
