/*
 * Checks LineSequence. Over a BufferedReader, it yields the lines in order through a single-pass
 * iterator. With a kind number, it adapts a suspend block, iterator, array, iterable or string
 * into a sequence instead.
 */
package app.text

import java.io.BufferedReader
import java.io.StringReader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineSequenceTest {
    @Test
    fun readsLines() {
        assertEquals(listOf("a", "b"), LineSequence(BufferedReader(StringReader("a\nb"))).toList())
        val it = LineSequence(BufferedReader(StringReader("a"))).iterator()
        // hasNext can be called repeatedly without consuming the pending line.
        assertTrue(it.hasNext() && it.hasNext())
        assertEquals("a", it.next())
        assertFalse(it.hasNext())
        // After the last line, next throws NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { it.next() }
    }

    @Test
    fun otherKinds() {
        val block: suspend SequenceScope<Any?>.() -> Unit = { yield(1); yield(2) }
        val all = listOf(1, 2)
        // Kinds 1 to 4 each wrap a different source that must yield 1 and 2; kind 5 yields a
        // string's characters.
        assertEquals(List(4) { all }, listOf(LineSequence(block, 1), LineSequence(all.iterator(), 2),
            LineSequence(arrayOf(1, 2), 3), LineSequence(all, 4)).map { it.toList() })
        assertEquals(listOf('a', 'b'), LineSequence("ab", 5).toList())
    }
}
