/*
 * Tests WrapperAdapter, whose constructor arguments choose what it wraps, from log relays and
 * install-referrer callbacks to consent maps, menu hover timing, telemetry calls and a byte
 * reader. Each test builds an adapter around a test double or a Robolectric-backed object and
 * checks what reaches the wrapped target. Timed work runs only when a test advances the main
 * looper through idle, so delays can be checked step by step.
 */
package app.support

import android.content.*
import android.net.Uri
import android.os.*
import android.view.ContentInfo
import androidx.appcompat.app.s0_2
import androidx.appcompat.widget.w3_2
import com.android.installreferrer.api.*
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.*
import com.transsion.athena.attribution.ReferrerTask
import executor.TaskExecutor
import imageheader.EndOfStreamException
import inputcontent.PlatformInputContent
import java.io.ByteArrayInputStream
import java.util.EnumMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.MILLISECONDS
import load.JobListener
import measurement.*
import measurement.ConsentSource.*
import measurement.ConsentType.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import telemetry.*
import transform.*

@RunWith(RobolectricTestRunner::class)
class WrapperAdapterTest {
    private val app = RuntimeEnvironment.getApplication()

    // Runs main-looper work that falls due within ms milliseconds of fake time.
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)

    @Test
    fun zza() {
        val core = MeasurementCore()
        // digits: type, arg count, flags (1: flag, 2: flag2)
        for (x in listOf(110, 221, 230, 202, 440, 501, 500, 512, 300))
            // For example, 221 means type 2 with arguments [1, 2] and flag set, and it lands in
            // errorMonitored as "n: 1, 2". For types 2 and 5, flag picks the monitored log, flag2
            // the plain one, and neither picks the not-monitored one. 440, which has four
            // arguments, logs just "n".
            WrapperAdapter(LogRelay(core), 0).zza(x / 100, "n", List(x / 10 % 10) { it + 1 }, x % 10 == 1, x % 10 == 2)
        assertEquals(listOf("n: 1", "n: 1, 2", "n: 1, 2, 3", "n", "n", "n", "n", "n: 1", "n"), core.log.run {
            listOf(debug, errorMonitored, errorNotMonitored, error, verbose, warnMonitored, warnNotMonitored, warn, info)
        }.map { it.entries.single() })
    }

    @Test
    fun referrer() {
        // The fake service answers every client with "utm_source=x".
        testsupport.installReferrerService("utm_source=x")
        val got = ArrayList<String>()
        val quiet = object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(c: Int) {}
            override fun onInstallReferrerServiceDisconnected() {}
        }
        for (code in 0..4) { // 4: disconnect
            val c = InstallReferrerClient.newBuilder(app).build()
            val wa = WrapperAdapter(ReferrerTask(c) { got += it }, 0)
            // Only client 0 hands the adapter to startConnection; the others connect with a no-op
            // listener, so the adapter's callbacks can be fed codes by hand.
            c.startConnection(if (code == 0) wa else quiet)
            idle(0)
            // Client 0 is no longer ready because the adapter closed it after the real OK; the
            // others stay ready until the adapter handles their code.
            assertEquals(code > 0, c.isReady)
            // 0 again: not connected, so reading throws
            wa.run { if (code == 4) onInstallReferrerServiceDisconnected() else onInstallReferrerSetupFinished(code) }
            assertFalse(c.isReady)
        }
        // Only the real OK callback read a referrer.
        assertEquals(listOf("utm_source=x"), got)
        // Client 0 logs "OK" twice, once for the real callback and once for the manual one, and
        // the manual read on the closed client adds an IllegalStateException. Codes 1 and 2 log
        // their response names, while code 3 and the disconnect add nothing under this tag.
        assertEquals(listOf("OK", "OK", IllegalStateException::class.java, "SERVICE_UNAVAILABLE", "FEATURE_NOT_SUPPORTED"),
            ShadowLog.getLogsForTag(tracking.TrackLog.TAG).map { it.throwable?.javaClass ?: it.msg.substringAfter('.') })
    }

    @Test
    fun onEvent() {
        val core = MeasurementCore()
        val tasks = ArrayList<Runnable>()
        // The service posts its work through this lambda, so the test collects tasks instead of
        // running them.
        val service = MeasurementService(core) { tasks += it }
        // With an app id, the event is posted as one task; with a null app id, it is rejected at
        // once with an error log.
        WrapperAdapter(service, 0).run { onEvent("app", "e", null); onEvent(null, "m", null) }
        tasks.single().run()
        assertEquals(listOf(Triple("app", "e", null)), service.events)
        assertEquals(listOf("AppId not known when logging event: m"), core.log.error.entries)
        // Nothing may be posted for an empty app id, because posting would call fail().
        WrapperAdapter(MeasurementService(null) { fail() }, 0).onEvent("", "m", null)
    }

    @Test
    fun consentMap() {
        val wa = WrapperAdapter(16)
        // Each call overwrites AD_STORAGE: -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST,
        // 30 gives INITIALIZATION, and 7 gives UNSET.
        assertEquals(listOf(TCF, API, API, MANIFEST, INITIALIZATION, UNSET), listOf(-30, -20, 0, -10, 30, 7).map {
            wa.putPriority(AD_STORAGE, it)
            (wa.target as Map<*, *>)[AD_STORAGE]
        })
        val map = EnumMap(mapOf(ANALYTICS_STORAGE to TCF))
        val copy = WrapperAdapter(map)
        // The adapter holds a copy, so AD_STORAGE added to the source afterwards does not appear.
        map[AD_STORAGE] = API
        copy.putLevel(AD_PERSONALIZATION, MANIFEST)
        // The printed form is "1" followed by one letter per consent type in a fixed order: t for
        // TCF, m for MANIFEST, '-' when unset. AD_STORAGE is first and AD_PERSONALIZATION fourth.
        assertEquals("1-t-m", "$copy")
    }

    @Test
    fun negate() {
        val wa = WrapperAdapter(OffsetSource { 5 }, 0)
        val end = TerminalNode()
        // A TerminalNode comes back unchanged, while the OffsetNode built with 1 comes back with
        // offset -5.
        assertSame(end, wa.negate(end))
        assertEquals(-5, (wa.negate(OffsetNode(1, end)) as OffsetNode).offset)
    }

    @Test
    fun buildPayload() {
        val ex = List(4) { TaskExecutor {} }
        val ls = List(2) { object : JobListener {} }
        val cfg = w3_2().apply { a = ex[0]; b = ex[1]; c = ex[2]; d = ex[3]; e = ls[0]; f = ls[1]; i = s0_2(0, 0, 0, 0) }
        // buildPayload copies the config's four executors, two listeners and pool value into named
        // payload fields, matched in the order the assertion lists them.
        assertEquals(ex + ls + cfg.i, WrapperAdapter(cfg, 0).buildPayload().run {
            listOf(diskCacheExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, pool)
        })
    }

    @Test
    fun hover() {
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        val seen = ArrayList<String>()
        // Each menu model logs its closes and item actions with its index, so the joined log shows
        // which menu reacted, and when.
        val m = List(4) { n ->
            object : MenuModel {
                override fun close(allMenusAreClosing: Boolean) { seen += "close$n $allMenusAreClosing" }
                override fun performItemAction(item: MenuEntry, flags: Int) = seen.add("perform$n $item $flags")
            }
        }
        // Only menus 0 to 2 are shown; menu 3 is kept out of shownMenus.
        popup.shownMenus += m.take(3).map { PopupMenuInfo(it) }
        // digits: enabled, has a submenu
        fun item(code: String) = object : MenuEntry {
            override fun isEnabled() = code[0] == '1'
            override fun hasSubMenu() = code[1] == '1'
            override fun toString() = code
        }
        // Advances the clock, then logs the step, so every action that fired shows up before its
        // step.
        fun step(ms: Long) = idle(ms).also { seen += "$ms" }
        WrapperAdapter(popup, 0).run {
            c(m[0], item("11")); f(m[1], null); step(199); step(1)
            c(m[0], item("01")); step(200)
            c(m[0], item("10")); step(200)
            c(m[0], item("11")); f(m[0], null); step(200)
            c(m[2], item("11")); step(200)
            c(m[0], item("11")); c(m[3], item("11")); step(200)
        }
        // Nothing fires before 200 ms. For menu 0, an enabled item with a submenu closes menu 1
        // and is performed, while items lacking either of the two only close menu 1. Menu 2's item
        // is performed with nothing after it to close, and the steps that also involve an f call
        // or menu 3 produce nothing.
        assertEquals("199, close1 false, perform0 11 0, 1, close1 false, 200, close1 false, 200, 200, perform2 11 0, 200, 200",
            seen.joinToString())
    }

    @Test
    fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val info = ContentInfo.Builder(clip, 1).setFlags(1).build()
        // The adapter exposes the platform ContentInfo's clip, source and flags, and wraps its
        // toString in ContentInfoCompat{...}.
        assertEquals(listOf(info, clip, 1, 1, "ContentInfoCompat{$info}"),
            WrapperAdapter(info).run { listOf(getContentInfo(), getClip(), getSource(), getFlags(), "$this") })
        val uri = Uri.parse("content://a")
        // The three-argument form builds platform input content whose content URI is the first
        // argument.
        val input = WrapperAdapter(uri, ClipDescription("d", arrayOf()), Uri.parse("http://a")).target
        assertEquals(uri, (input as PlatformInputContent).info.contentUri)
    }

    @Test
    fun telemetry() {
        val sent = ArrayList<Int>()
        val binder = object : Binder() {
            // The fake binder checks the interface token, then records the transaction code and
            // the value of the TelemetryData read from the parcel.
            override fun onTransact(code: Int, data: Parcel, r: Parcel?, f: Int): Boolean {
                data.enforceInterface(TelemetryServiceProxy.DESCRIPTOR)
                sent += listOf(code, (zac.zaa(data, TelemetryData.CREATOR) as TelemetryData).zaa())
                return true
            }
        }
        val done = TaskCompletionSource<Any?>()
        // accept sends TelemetryData(3) as transaction 1 and completes the task with a null
        // result.
        WrapperAdapter(TelemetryData(3, null), 0).accept(TelemetryServiceClient(TelemetryServiceProxy(binder)), done)
        assertEquals(listOf(1, 3), sent)
        assertTrue(done.task.isSuccessful && done.task.result == null)
    }

    @Test
    fun onComplete() {
        val latch = CountDownLatch(2)
        // The latch counts down for a successful task and for a failed one alike.
        WrapperAdapter(latch, 0).run { onComplete(Tasks.forResult(1)); onComplete(Tasks.forException(Exception())) }
        assertEquals(0, latch.count)
    }

    @Test
    fun logEvent() {
        val wa = WrapperAdapter(app, 0)
        // Only the call made while eventLoggingEnabled is true reaches the wrapped
        // EventLoggerCore.
        for (on in listOf(false, true)) {
            sdk.SdkConfig.eventLoggingEnabled = on
            wa.logEvent("$on", null)
        }
        assertEquals(listOf("true" to null), (wa.target as appevents.EventLoggerCore).events)
    }

    @Test
    fun byteReader() {
        // reads one byte at a time; skip stalls
        val buf = ByteArray(8)
        // Reads of at most one byte at a time force every multi-byte operation to loop over
        // partial reads.
        WrapperAdapter(object : ByteArrayInputStream(byteArrayOf(9, 9, 9, 1, 2, 7, 7, 7, 7, 7)) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 1))
            override fun skip(n: Long) = 0L
        }, 0).run {
            // Tracing the bytes: readFully gets 9, 9, 9, the next pair reads as 1 * 256 + 2 = 258,
            // and skip(2) returns 2 after the stalled skip by consuming two bytes. skip(-1)
            // returns 0, and readFully(8) stops short with the three bytes left. At the end, a
            // zero-length read returns 0 and skip(5) returns 0.
            assertEquals("[3, 258, 2, 0, 3, 0, 0]",
                "${listOf(readFully(buf, 3), readUnsignedShort(), skip(2), skip(-1), readFully(buf, 8), readFully(buf, 0), skip(5))}")
            // At the end of the stream, a read that can get no bytes at all throws
            // EndOfStreamException instead of returning 0.
            assertThrows(EndOfStreamException::class.java) { readFully(buf, 8) }
            assertThrows(EndOfStreamException::class.java) { readByte() }
        }
    }
}
