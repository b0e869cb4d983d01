/*
 * Iterates the lines of the BufferedReader held by a LineSequence, reading one line ahead into
 * buffer on hasNext and handing it out on next; once readLine returns null, the done flag stops
 * further reads.
 */
package app.text

import java.io.BufferedReader
import java.util.NoSuchElementException

class LineIterator
    (private val source: LineSequence)
    : Iterator<String> {
    private var buffer: String? = null
    private var done = false

    override operator fun hasNext(): Boolean {
        if(buffer == null && !done) {
            buffer = (source.value as BufferedReader).readLine()
            if(buffer == null) {
                done = true
            }
        }
        return buffer != null
    }

    override fun next(): String {
        if(!hasNext()) {
            throw NoSuchElementException()
        } else {
            val res = buffer!!
            buffer = null
            return res
        }
    }
}
