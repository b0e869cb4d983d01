/*
 * Runs ActionRunnable with an int beside each target: 0 with a LifecycleListener, 1 with a
 * ProbeTask, 2 with a TimerState and 9 with an s0_2 poller. Handler messages are collected as what
 * and obj pairs.
 */
package app.install

import android.os.*
import androidx.appcompat.app.s0_2
import androidx.appcompat.widget.w_2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import probe.ProbeTask

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    private val got = LinkedBlockingQueue<Pair<Int, Any?>>()
    /**
     * Every message reaching this handler is queued, so got.poll can wait for one sent from
     * another thread.
     */
    private fun handler(looper: Looper = Looper.getMainLooper()) = EventHandler(looper) { got.add(it.what to it.obj) }

    @Test fun lifecycleListenerHearsLifecycle() {
        var heard: String? = null
        ActionRunnable(LifecycleListener { heard = it }, 0).run()
        assertEquals("lifecycle", heard)
    }

    @Test fun probeSnapshotIsDeliveredOnHostHandler() {
        val host = w_2().apply { a = RuntimeEnvironment.getApplication(); b = hashMapOf("k" to "v"); f = Handler(Looper.getMainLooper()) }
        ActionRunnable(ProbeTask(host), 1).run()
        // The snapshot is posted through the host's handler f, so c stays null until the main
        // looper is idled.
        assertNull(host.c)
        ShadowLooper.idleMainLooper()
        assertEquals(mapOf("k" to "v"), (host.c as Snapshot).values)
    }

    @Test fun timerReportsOnceWhenRunningReadyAndASecondPassed() {
        fun report(running: Boolean, ready: Boolean, ms: Long): List<Any> {
            val state = TimerState().also { it.running = running; it.ready = ready; it.startedAt = SystemClock.uptimeMillis() - ms; it.poller = s0_2(null, null, handler(), 0) }
            repeat(2) { ActionRunnable(state, 2).run() }
            ShadowLooper.idleMainLooper()
            return got.toList().also { got.clear() }
        }
        val (what, event) = report(true, true, 1999).single() as Pair<Int, UsageEvent>
        // 1999 ms is reported as 1 whole second with completed true, and only once despite two
        // runs.
        assertEquals(listOf(21, 1L, true), listOf(what, event.seconds, event.completed))
        // Nothing is sent under a second, when not running, or when not ready.
        assertEquals(emptyList<Any>(), report(true, true, 999) + report(false, true, 5000) + report(true, false, 5000))
    }

    @Test fun pollerSignalsHandlerFromItsThread() {
        val thread = HandlerThread("events").apply { start() }
        Thread(ActionRunnable(s0_2(null, LinkedBlockingQueue<Any>(), handler(thread.looper), 0), 9)).apply { isDaemon = true }.start()
        // Waits up to five seconds for message 23 from the poller thread.
        assertEquals(23, got.poll(5, SECONDS)?.first)
        thread.quitSafely()
    }
}
