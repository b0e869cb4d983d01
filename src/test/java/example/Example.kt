/*
 * The three jobs are independent: split text into lines, a grouped pool, and a consent map. Their
 * results are joined into one report, which is printed and then compared exactly, so any change to
 * a toString format breaks the test.
 */
package example

import app.security.SecureStore
import app.support.WrapperAdapter
import app.text.LineSequence
import java.io.BufferedReader
import java.io.StringReader
import java.util.ArrayDeque
import measurement.ConsentSource
import measurement.ConsentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pool.PoolKey

// A caller of the library under Robolectric: prints what three of its jobs return.
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val lines = LineSequence(BufferedReader(StringReader("alpha\nbeta\ngamma"))).toList()
        val keys = ArrayDeque<PoolKey>()
        val pool = SecureStore(26)
        // Two values go under "small" and one under "large"; the shared deque is passed with every
        // key.
        pool.putValue(PoolKey("small", keys), "a")
        pool.putValue(PoolKey("small", keys), "b")
        pool.putValue(PoolKey("large", keys), "c")
        // getValue returns the newest "small" value, b, and moves that group first, so the pool
        // prints {small:1} before {large:1}.
        val taken = pool.getValue(PoolKey("small", keys))
        val consent = WrapperAdapter(16)
        // -30 maps to TCF for ad storage and API is set for analytics, so consent prints "1ta--":
        // one letter per type, with '-' for unset.
        consent.putPriority(ConsentType.AD_STORAGE, -30)
        consent.putLevel(ConsentType.ANALYTICS_STORAGE, ConsentSource.API)
        val report = "lines: $lines\npool: took $taken, now $pool\nconsent: $consent"
        println(report)
        assertEquals("lines: [alpha, beta, gamma]\npool: took b, now GroupedLinkedMap( {small:1}, {large:1} )\nconsent: 1ta--", report)
    }
}
