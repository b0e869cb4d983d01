/*
 * Items carry delays of 300, 100 and 200 ms, so none is due at first. After the clock advances one
 * second they leave as 100, 200, 300, and the 300 item reports 300 - 1000 = -700 ms.
 */
package app.install

import java.time.Duration
import java.util.concurrent.DelayQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class ScheduledItemTest {
    @Test fun dueItemsLeaveInDeadlineOrder() {
        val items = listOf(ScheduledItem(300, true), ScheduledItem(100, false), ScheduledItem(200, true))
        val queue = DelayQueue(items)
        assertNull(queue.poll())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertEquals(-700L, items[0].getDelay(MILLISECONDS))
        assertEquals(listOf(items[1], items[2], items[0]), List(3) { queue.poll() })
    }
}
