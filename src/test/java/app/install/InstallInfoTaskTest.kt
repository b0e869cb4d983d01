/*
 * Runs InstallInfoTask over a ReferrerCollector for the test application and reads the pair it
 * puts on a queue; the int argument chooses the report. Kinds covered: 0 identity, 1 install
 * referrer, 2 APK signing digest, 3 instance id, 4 installer and 9 originating package.
 */
package app.install

import androidx.appcompat.widget.w_2
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.util.UUID
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.installReferrerService

@RunWith(RobolectricTestRunner::class)
class InstallInfoTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val collector = ReferrerCollector(w_2().apply { a = app })
    private val results = LinkedBlockingQueue<android.util.Pair<*, *>>()
    /**
     * Polls for only 10 ms, so a run that posts nothing yields null instead of blocking.
     */
    private fun next() = results.poll(10, MILLISECONDS)?.let { it.first to it.second }
    private fun run(kind: Int) = InstallInfoTask(collector, results, kind).run().let { next() }

    @Test fun identityFollowsOptOutAndFlags() {
        fun id(optOut: Boolean, flags: Int?): Any? {
            val edit = app.getSharedPreferences("install_settings", 0).edit().clear().putBoolean("opt_out", optOut)
            if (flags != null) edit.putInt("id_flags", flags).putString("id_token", "tok").putString("id_hash", "hash")
            edit.commit()
            collector.settings().pending = true
            return run(0).also { assertFalse(collector.settings().pending) }
        }
        // Opt-out without flags gives pbR "false"; opt-out with flags 3 gives the stored hash,
        // flags 1 gives the token, and flags 0 or none give pbT null.
        assertEquals(listOf("pbR" to "false", "pbT" to null, "pbH" to "hash", "pbT" to "tok", "pbT" to null),
            listOf(id(true, null), id(false, null), id(true, 3), id(false, 1), id(false, 0)))
    }

    @Test fun referrerComesFromPlayStoreService() {
        installReferrerService("ref=x")
        ReferrerState.latch = CountDownLatch(1)
        Thread(InstallInfoTask(collector, results, 1)).start()
        var got = next()
        // The task runs on its own thread, so the main looper is idled until the service reply
        // arrives.
        while (got == null) got = ShadowLooper.idleMainLooper().let { next() }
        assertEquals("gR" to "ref=x", got)
    }

    @Test fun heldReferrerAfterWaitWithoutPlayStore() {
        ReferrerState.latch = CountDownLatch(1)
        ReferrerState.referrer = "held"
        assertEquals("gR" to "held", run(1))
    }

    @Test fun apkSigningDigestIsEncodedUrlSafe() {
        val file = File.createTempFile("app", ".apk")
        app.applicationInfo.sourceDir = file.path
        fun le(v: Long, n: Int) = ByteBuffer.allocate(8).order(LITTLE_ENDIAN).putLong(v).array().copyOf(n)
        fun lp(b: ByteArray) = le(b.size.toLong(), 4) + b
        // Appends an end-of-central-directory record whose central-directory offset is block.size,
        // so the block sits right before an empty central directory, where the APK signing block
        // is looked for.
        fun apk(block: ByteArray) = file.writeBytes(block + le(0x06054b50, 4) + ByteArray(12) + le(block.size.toLong(), 4) + ByteArray(2)).let { run(2) }
        val v2 = lp(lp(lp(lp(lp(le(0x0103, 4) + lp(byteArrayOf(-5, -1, 0)))))))
        val pair = le(v2.size + 4L, 8) + le(0x7109871a, 4) + v2
        // The size field at both ends counts the pair, the second size and the 16-byte magic,
        // hence pair.size + 24; digest bytes FB FF 00 give 6-bit groups 62, 63, 60, 0, which
        // encode URL-safe as "-_8A".
        assertEquals("aI" to "-_8A", apk(le(pair.size + 24L, 8) + pair + le(pair.size + 24L, 8) + "APK Sig Block 42".toByteArray()))
        // A block of 24 zero bytes yields an empty string, while the deleted file below yields
        // null.
        assertEquals("aI" to "", apk(ByteArray(24)))
        file.delete()
        assertEquals("aI" to null, run(2))
    }

    @Test fun instanceIdIsKept() {
        val id = run(3)
        assertEquals(id, run(3))
        UUID.fromString(id!!.second as String)
    }

    @Test fun installerAndOriginComeFromInstallSource() {
        val pm = shadowOf(app.packageManager)
        assertEquals("ga" to null, run(4))
        pm.setInstallSourceInfo(app.packageName, "init", null, "origin", "store", null, 0)
        assertEquals("ga" to "store", run(4))
        assertEquals("oa" to "origin", run(9))
        pm.setInstallSourceInfo(app.packageName, "init", null)
        assertEquals("ga" to null, run(4))
    }
}
