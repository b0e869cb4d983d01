/*
 * Exercises SecureStore, a class whose constructor arguments select one of many unrelated roles,
 * such as string encryption, encrypted preferences, a grouped value pool, lock release, trigger
 * retry backoff, call adaptation, JSON decoding and several toString formats. Each test builds its
 * own instances and checks returned values, printed forms or side effects read back through
 * Robolectric shadows. Some state outlives one instance: the singleton held in
 * SecureStore.instance, the AndroidKeyStore security provider that encryptedPreferences removes
 * and then restores, and the preferences files.
 */
package app.security

import adapters.ValueAdapter
import android.content.*
import android.content.pm.*
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableString
import android.util.*
import android.widget.*
import androidx.appcompat.app.o0_2
import androidx.appcompat.widget.w_2
import androidx.cardview.widget.CardView
import androidx.emoji2.text.*
import androidx.fragment.app.*
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.*
import com.google.firebase.auth.internal.GenericIdpActivity
import core.AppInstance
import crypto.*
import emojiedit.EmojiEditableMaker
import graphics.EdgeInsets
import holders.ValueBox
import java.security.Security
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.*
import locks.LockEntry
import measurement.*
import net.*
import okhttp3.*
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import pool.PoolKey
import solver.SolverRow
import support.FragmentSource

@RunWith(RobolectricTestRunner::class)
class SecureStoreTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Requires the block to throw an Exception and returns that exception's message for
     * comparison.
     */
    private fun msg(f: () -> Unit) = assertThrows(Exception::class.java, f).message

    @Test
    fun stringEncryption() {
        // The instance built with 19 encrypts and decrypts strings.
        val s = SecureStore(19)
        val a = s.encryptString(ctx, "hi")
        // The same plaintext encrypts differently each time, yet still decrypts back to "hi".
        assertNotEquals(a, s.encryptString(ctx, "hi"))
        assertEquals("hi", s.decryptString(ctx, a))
        // A second instance decrypts the text too, so decryption does not depend on state held by
        // the encrypting instance.
        assertEquals("hi", SecureStore(19).decryptString(ctx, a))
        // Ciphertext has three ';'-separated parts; swapping the first two must make decryption
        // fail with "Failed to decrypt".
        val (c, iv, tag) = a.split(';')
        assertEquals("Failed to decrypt", msg { s.decryptString(ctx, "$iv;$c;$tag") })
    }

    @Test
    fun encryptedPreferences() {
        // Resets the singleton so getInstance builds a fresh store bound to this test's context.
        SecureStore.instance = null
        val s = SecureStore.getInstance(ctx).apply { putEncryptedString("k", "v"); putString("u", "a_b"); putInt(3, "n") }
        // putInt takes the value first and the key second, and writes into the "<package>_tcrypto"
        // preferences file.
        val n = ctx.getSharedPreferences("${ctx.packageName}_tcrypto", 0).getInt("n", 0)
        // getEncryptedString returns "v" for "k", "" for a missing key, and "" for "u", which was
        // written in plain form by putString; getString reads "a_b" back.
        assertEquals(listOf("v", "", "", "a_b", 3), listOf("k", "no", "u").map(s::getEncryptedString) + s.getString("u") + n)
        // The (0, false) instance has no context: encrypted reads throw "context is null" while
        // plain reads return "".
        val none = SecureStore(0, false)
        assertEquals(listOf("context is null", ""), listOf(msg { none.getEncryptedString("k") }, none.getString("u")))
        // With the AndroidKeyStore provider gone, encryption fails with "keystore encrypt error".
        // KeyStoreLoader.install() puts a provider back for later tests, and the log check
        // confirms that CryptoUtils wrote at least one entry.
        Security.removeProvider("AndroidKeyStore")
        assertEquals("keystore encrypt error", msg { s.putEncryptedString("k", "v") })
        KeyStoreLoader.install()
        assertTrue(ShadowLog.getLogsForTag("CryptoUtils").isNotEmpty())
    }

    @Test
    fun groupedPool() {
        // Every PoolKey is built with this shared queue, which ends up holding four keys, matching
        // the four PoolKeys created in this test.
        val keys = ConcurrentLinkedQueue<PoolKey>()
        val s = SecureStore(26)
        for ((k, v) in listOf("a" to 1, "a" to 2, "b" to 3)) s.putValue(PoolKey(k, keys), v)
        // Groups print in list order with a count of their values. New groups go to the end, so a,
        // which was created first, comes before b.
        assertEquals("GroupedLinkedMap( {a:2}, {b:1} )", "$s")
        assertEquals(3, s.getValue(PoolKey("b", keys)))
        // Reading from b moves its group to the front and leaves it with 0 values.
        assertEquals("GroupedLinkedMap( {b:0}, {a:2} )", "$s")
        // removeLast pops from the tail group a, newest first (2, then 1), then returns null. The
        // empty groups are dropped, leaving the map empty.
        assertEquals(listOf(2, 1, null), List(3) { s.removeLast() })
        assertEquals("GroupedLinkedMap(  ) 4", "$s ${keys.size}")
    }

    @Test
    fun releaseLock() {
        val s = SecureStore(27)
        // primary holds the lock entries, keyed by name.
        val map = s.primary as HashMap<String, LockEntry>
        // An entry locked twice with two interested threads needs two releases; after both, its
        // lock is fully free and the entry is removed.
        val e = LockEntry().apply { interestedThreads = 2; lock.lock(); lock.lock(); map["k"] = this }
        repeat(2) { s.releaseLock("k") }
        assertFalse(map.containsKey("k") || e.lock.isLocked)
        map["u"] = LockEntry()
        // Releasing an entry whose lock is not held throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { s.releaseLock("u") }
        // Eleven entries, each released down to zero interest, pass into secondary, which keeps at
        // most 10 of them.
        repeat(11) { map["$it"] = LockEntry().apply { interestedThreads = 1; lock.lock() }; s.releaseLock("$it") }
        assertEquals(10, ((s.secondary as ValueBox).value as Collection<*>).size)
    }

    @Test
    fun triggerFailureBackoff() {
        val done = mutableListOf<zzoh>()
        val host = MeasurementHost(ctx, "app")
        // The registrar's callback records each trigger it is handed; the delay starts at 8 to
        // show that the cases below reset it.
        val reg = TriggerRegistrar(host) { done += it }.apply { retryDelaySeconds = 8 }
        val t = zzoh().apply { b = 99; c = 7 }
        // Each failure runs onRegisterTriggerFailure on a new store bound to trigger t and the
        // registrar, then reports the retry delay and the background-restricted flag.
        val fail = { e: Throwable -> SecureStore(0, t, reg).onRegisterTriggerFailure(e); listOf(reg.retryDelaySeconds, reg.backgroundRestricted) }
        // A "Background" IllegalStateException sets background restriction and resets the delay to
        // 1; a garbage-collected message also resets it to 1 but clears the flag.
        assertEquals(listOf(1, true), fail(IllegalStateException("Background")))
        assertEquals(listOf(1, false), fail(Exception("was garbage collected")))
        // Repeated READ_DEVICE_CONFIG errors double the delay from 1 up to 32, then wrap back to 1
        // and start doubling again: 2, 4, 8, 16, 32, 1, 2.
        assertEquals(listOf(2, 4, 8, 16, 32, 1, 2), List(7) { fail(SecurityException("READ_DEVICE_CONFIG"))[0] })
        // One second of main-looper time runs the scheduled retry, which hands t to the callback
        // once.
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertEquals(listOf(t), done)
        // A plain denied SecurityException stores t's b (99) in the uri sources under t's c (7).
        // It also passes t to the callback again without any looper step, and resets the delay to
        // 1.
        fail(SecurityException("denied"))
        assertEquals(listOf<Any>(99L, 2, 1), listOf((host.prefs.uriSources() as SparseArray<Long>)[7], done.size, reg.retryDelaySeconds))
        // With CLASSIFY_TRIGGER_ERRORS off, the same denied error takes the doubling path instead,
        // so the delay goes from 1 to 2.
        host.config.overrides[MeasurementFlags.CLASSIFY_TRIGGER_ERRORS] = false
        assertEquals(2, fail(SecurityException("denied"))[0])
    }

    @Test
    fun fragmentDispatch() {
        val parent = p0_2()
        (parent.m.primary as MutableList<Any?>).add("callback") // makes its dispatch throw
        val child = p0_2().apply { w = Fragment().apply { b = parent } }
        // Calls every SecureStore method whose name starts with "dispatch" on the child's store,
        // passing a single false. Fourteen must fail with a ClassCastException as the cause, which
        // reaches them through the parent set on the child's Fragment.
        val all = SecureStore::class.java.methods.filter { it.name.startsWith("dispatch") }
        assertEquals(14, all.count { runCatching { it.invoke(child.m, false) }.exceptionOrNull()?.cause is ClassCastException })
    }

    @Test
    fun callsAndCallbacks() {
        val http = HttpCall { it.toInt() }
        // Given an Executor, adaptCall wraps the call in an ExecutorBoundCall whose delegate is
        // the original call.
        assertSame(http, (SecureStore(0, null, Executor {}).adaptCall(http) as ExecutorBoundCall).delegate)
        val seen = LinkedBlockingQueue<Any>()
        val callback = object : ResponseCallback {
            override fun onFailure(call: HttpCall, t: Throwable) { seen += t }
            override fun onResponse(call: HttpCall, result: HttpResult) { seen += result.body!! }
        }
        val server = MockWebServer()
        for (b in listOf("1", "x")) server.enqueue(MockResponse().setBody(b))
        val url = server.url("/")
        // Each call sends a real OkHttp request that uses a SecureStore as its Callback, then
        // waits up to 9 seconds for whatever the ResponseCallback records.
        val call = {
            OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(SecureStore(0, callback, http))
            seen.poll(9, SECONDS)
        }
        // Body "1" converts through toInt to 1, while body "x" reaches onFailure as a
        // NumberFormatException.
        assertEquals(1, call())
        assertTrue(call() is NumberFormatException)
        // With the server down, the IOException reaches onFailure; the last poll checks that no
        // extra callback arrives.
        server.shutdown()
        assertTrue(call() is java.io.IOException)
        assertNull(seen.poll(300, MILLISECONDS))
    }

    @Test
    fun decode() {
        // The instance built with 13 parses JSON text into the requested class.
        val s = SecureStore(13)
        val d = { c: Class<*>, text: String -> s.decode(c, text) }
        // Numbers take their target's type (7L for a boxed Long, 1.5 for Double), strings are
        // unquoted, and a JSON null inside a list stays null.
        assertEquals(listOf(5, 7L, 1.5, true, "hi", mapOf("a" to listOf(1, null))), listOf(
            d(Int::class.java, "5"), d(Long::class.javaObjectType, "7"), d(Double::class.java, "1.5"),
            d(Boolean::class.java, "true"), d(String::class.java, "\"hi\""), d(HashMap::class.java, "{\"a\":[1,null]}")
        ))
        (s.primary as HashMap<Any?, Any?>)[Int::class.java] = ValueAdapter(14)
        // Registering ValueAdapter(14) for Int in primary overrides the built-in parsing, so "5"
        // now comes back as the string "5".
        assertEquals("5", d(Int::class.java, "5"))
    }

    @Test
    fun emoji() {
        val one = EditText(ctx)
        // Wrapping an EditText registers secondary among its TextWatchers and replaces its
        // editable factory with EmojiEditableMaker.instance.
        assertTrue(shadowOf(one).watchers.contains(SecureStore(one).secondary))
        assertSame(EmojiEditableMaker.instance, TextView::class.java.getDeclaredField("mEditableFactory").apply { isAccessible = true }.get(one))
        val text = SpannableString("ab")
        val p = SecureStore(0, null, null)
        assertTrue(p.h(text, 0, 2, a0_2().apply { c = 4 }))
        assertTrue(p.g() == null && p.h(text, 0, 2, a0_2()))
        assertEquals(1, text.getSpans(0, 2, b0_2::class.java).size)
    }

    @Test
    fun signInLink() {
        val uri = Uri.parse("https://idp.test/x")
        // Each open builds a GenericIdpActivity and completes SecureStore(0, activity, "id") with
        // a task that resolves to the sign-in URI.
        val open = { Robolectric.buildActivity(GenericIdpActivity::class.java).get().also { SecureStore(0, it, "id").onComplete(Tasks.forResult(uri)) } }
        // When nothing can handle ACTION_VIEW, the activity just finishes.
        assertTrue(open().isFinishing)
        val pm = shadowOf(ctx.packageManager)
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW), ResolveInfo())
        // Once an activity resolves ACTION_VIEW, a VIEW intent starts with the URI, "id" as the
        // browser application id, and flags 0x50000000.
        val web = shadowOf(open()).nextStartedActivity
        assertEquals(listOf(uri, "id", 0x50000000), listOf(web.data, web.getStringExtra("com.android.browser.application_id"), web.flags))
        // With a Custom Tabs service also registered, the launched intent carries a Custom Tabs
        // session extra.
        val tabs = ComponentName("b", "T").also(pm::addServiceIfNotPresent)
        pm.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        assertTrue(shadowOf(open()).nextStartedActivity.run { data == uri && hasExtra("android.support.customtabs.extra.SESSION") })
    }

    @Test
    fun recaptchaSiteKey() {
        val host = w_2().apply { a = ctx; d = AppInstance(ctx) }
        val s = SecureStore(host, "tenant")
        // then passes a failed input task's exception straight through.
        val run = { t: Task<Any?> -> s.then(t) as Task<*> }
        // Runs a successful task whose result carries the given site-key path and returns the
        // resulting error message, if any.
        val error = { path: String -> run(Tasks.forResult(zzahs(path))).exception?.message }
        assertEquals("boom", run(Tasks.forException(Exception("boom"))).exception?.message)
        // A five-segment path is rejected as an invalid format, and an empty path as an
        // unconfigured site key for the tenant.
        assertEquals("Invalid siteKey format a/b/c/d/e", error("a/b/c/d/e"))
        assertEquals("No Recaptcha Enterprise siteKey configured for tenant/project tenant", error(""))
        // A four-segment path gives a successful task.
        val ok = run(Tasks.forResult(zzahs("a/b/c/d")))
        assertTrue(ok.isSuccessful && (host.b as Map<*, *>)["tenant"] === ok)
    }

    @Test
    fun others() {
        // addQueryParam entries show up in toString, wrapped in the Rect's name.
        val r = SecureStore(Rect()).apply { addQueryParam(1, "a"); addQueryParam(2, "b") }
        val row = SolverRow().apply { weights[8] = 2f }
        // Expected printed forms, in order: query params, a friends response, insets bounds, null
        // bounds, and a solver row whose nine weights include 2.0 at index 8, followed by the row
        // itself.
        assertEquals(listOf("Rect{a=1, b=2}", "GetFriendsResponse{groups=[g], nextPageRequestToken='t'}",
            "Bounds{lower=Insets{left=0, top=12, right=0, bottom=0} upper=Insets{left=4, top=480, right=8, bottom=96}}",
            "Bounds{lower=null upper=null}", "[ " + "0.0 ".repeat(8) + "2.0 ] $row"),
            listOf(r, SecureStore(2, arrayListOf("g"), "t"), SecureStore(23, EdgeInsets(0, 12, 0, 0), EdgeInsets(4, 480, 8, 96)),
                SecureStore(23, null, null), SecureStore(28, row, null)).map { "$it" })
        val card = CardView(ctx).apply { c.set(4, 4, 4, 4) }
        // Padding becomes the requested values plus the 4s set on the rect just above: left 8 + 4
        // = 12, bottom 3 + 4 = 7. The requested Rect(8, 1, 2, 3) is kept as well.
        SecureStore(0, null, card).updatePadding(8, 1, 2, 3)
        assertEquals(listOf(Rect(8, 1, 2, 3), 12, 7), card.run { listOf(d, paddingLeft, paddingBottom) })
        val tcs = TaskCompletionSource<Any?>()
        // onFailure forwards the exception into the TaskCompletionSource.
        SecureStore(o0_2(), tcs, ctx).onFailure(Exception("f"))
        assertEquals("f", tcs.task.exception?.message)
        val act = Robolectric.buildActivity(GenericIdpActivity::class.java).create().get()
        val platform = android.app.Fragment()
        act.fragmentManager.beginTransaction().add(platform, "t").commitNow()
        // One store wraps a support Fragment tied to the activity, the other a platform Fragment
        // added through the framework manager. Both start their activities for results on that
        // same activity.
        val sup = SecureStore(FragmentSource(Fragment().apply { a = act }, null))
        val nat = SecureStore(FragmentSource(null, platform))
        sup.startActivityForResult(Intent("x"), 3)
        nat.startActivityForResult(Intent("y"), 4)
        assertEquals(listOf(act, act, 4, 3), listOf(sup.m(), nat.m()) + List(2) { shadowOf(act).nextStartedActivityForResult.requestCode })
    }
}
