package app.text

import java.io.BufferedReader
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineSequenceTest {
    @Test
    fun readsLines() {
        assertEquals(listOf("a", "b"), LineSequence(BufferedReader(StringReader("a\nb"))).toList())
    }
}
