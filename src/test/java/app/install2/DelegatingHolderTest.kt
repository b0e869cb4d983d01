/*
 * Exercises DelegatingHolder built around many kinds of target, one scenario per test. The
 * scenarios are menu callbacks, RecyclerView child bounds, profile installer results, install
 * referrer storage, factories, call and task callbacks resuming a continuation, sign-in storage, a
 * token refresher, activity and pool forwarding, flow collection and content info building.
 */
package app.install2

import android.app.*
import android.content.*
import androidx.appcompat.app.*
import androidx.appcompat.app.p0_2
import androidx.appcompat.widget.*
import androidx.fragment.app.*
import app.http.*
import app.strategy.*
import app.support.*
import com.google.android.gms.fido.fido2.api.common.*
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.tasks.*
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class DelegatingHolderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun menuCallbacks() {
        val calls = mutableListOf<String>()
        // The proxy logs characters 2 to 6 of each called method's name, so a name beginning
        // "onMenuM" is logged as "MenuM", and it returns true only to boolean-returning methods.
        val window = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(p0_2.Callback::class.java, MenuCallback::class.java)) { _, m, _ ->
            calls += m.name.substring(2, 7)
            m.returnType == Boolean::class.java
        }
        val menu = MenuBuilder()
        val toolbar = Toolbar().apply { A0 = window as MenuCallback; a.f0 = ActionMenuView.Presenter() }
        val bar = p0_2(toolbar, window as p0_2.Callback).also { toolbar.u0 = n0_2(it) }
        val provider = i0().also { (toolbar.s0.c as MutableList<Any>) += it }
        for (shown in listOf(false, true)) {
            toolbar.a.f0.overflowShown = shown
            DelegatingHolder(bar, 2).onMenuModeChange(menu)
            DelegatingHolder(toolbar, 0).onMenuModeChange(menu)
        }
        DelegatingHolder(ActionMenuView().apply { h0 = toolbar.A0 }, 4).onMenuModeChange(menu)
        assertTrue(DelegatingHolder(ActionMenuView().apply { m0 = app.handler.ActionHandler(toolbar) }, 4).onMenuItemSelected(menu, RoboMenuItem()))
        assertEquals("[Prepa, MenuO, MenuM, Panel, MenuM, MenuM, MenuI]", "$calls")
        // The provider added to the toolbar's list must be prepared exactly once across both
        // overflow passes.
        assertEquals(1, provider.a.prepared)
    }

    @Test
    fun recyclerBounds() {
        val child = android.view.View(ctx).apply { left = 20; right = 40 }
        val parent = android.widget.FrameLayout(ctx).apply { setPadding(3, 0, 5, 0); right = 100; addView(child) }
        child.layoutParams = androidx.recyclerview.widget.o0_2(0, 0).apply { leftMargin = 2; rightMargin = 4; b.set(1, 0, 6, 0) }
        val h = DelegatingHolder(androidx.recyclerview.widget.n0_2(parent), 0)
        // d is left 20 - inset 1 - margin 2 = 17, r is right 40 + inset 6 + margin 4 = 50, h is
        // the left padding 3, and n is width 100 - right padding 5 = 95.
        assertEquals(listOf(17, 50, 3, 95, child), listOf(h.d(child), h.r(child), h.h(), h.n(), h.q(0)))
    }

    @Test
    fun profileInstaller() {
        // A PendingResult is attached because BroadcastReceiver refuses result codes when none is
        // pending.
        val receiver = androidx.profileinstaller.ProfileInstallReceiver()
            .apply { pendingResult = BroadcastReceiver.PendingResult(0, "", null, 0, true, false, null, 0, 0) }
        val error = Error()
        DelegatingHolder(receiver, 0).apply { onResult(0, null); onResult(1, null); onResult(7, error); onDiagnostic() }
        // Codes 0 and 1 log at DEBUG (3), code 7 logs RESULT_IO_EXCEPTION at ERROR (6) with the
        // throwable, onDiagnostic logs a DEBUG line, and the result code ends as 7.
        assertEquals("[(3, , null), (3, RESULT_INSTALL_SUCCESS, null), (6, RESULT_IO_EXCEPTION, $error), (3, DIAGNOSTIC_PROFILE_IS_COMPRESSED, null)]",
            "${ShadowLog.getLogsForTag("ProfileInstaller").map { Triple(it.type, it.msg, it.throwable) }}")
        assertEquals(7, receiver.resultCode)
    }

    @Test
    fun installReferrer() {
        val prefs = ctx.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        val client = com.android.installreferrer.api.InstallReferrerClient.newBuilder(ctx).build()
        val holder = { DelegatingHolder(client, object : app.referrer.ReferrerCallback {}) }
        testsupport.installReferrerService("fb")
        client.startConnection(holder())
        ShadowLooper.idleMainLooper()
        // The service reply stores the referrer and the updated flag, and afterwards the client is
        // no longer ready.
        assertEquals("{install_referrer=fb, is_referrer_updated=true}", "${prefs.all.toSortedMap()}")
        assertFalse(client.isReady)
        prefs.edit().clear().commit()
        // A holder flagged through CrashGuard stores nothing for code 2, code 1 stores nothing
        // either, and a fresh holder given code 2 stores only is_referrer_updated.
        holder().apply { app.crash.CrashGuard.handleThrowable(Exception(), this) }.onInstallReferrerSetupFinished(2)
        holder().onInstallReferrerSetupFinished(1)
        assertTrue(prefs.all.isEmpty())
        holder().onInstallReferrerSetupFinished(2)
        assertEquals("{is_referrer_updated=true}", "${prefs.all}")
    }

    @Test
    fun factories() {
        val h = DelegatingHolder(7, false)
        assertSame(NoOpStrategy.INSTANCE, h.forType(5))
        // forType returns the shared no-op instance for 5 and one DefaultStrategy instance for
        // both 1 and 2.
        assertTrue(h.forType(1) is DefaultStrategy && h.forType(1) === h.forType(2))
        val names = inject.InstanceProvider { "n" }
        val events = app.security.SecureStore(0, DelegatingHolder(app.inject.Provider { ctx }, 0), names)
        val store = events.get() as eventstore.LocalEventStore
        val db = store.schema as app.storage.EventsDatabase
        // Each get builds a new store and database but reuses the same names provider.
        assertTrue(names === store.names && db !== (events.get() as eventstore.LocalEventStore).schema)
        assertEquals("com.google.android.datatransport.events", db.databaseName)
        db.writableDatabase.execSQL("INSERT INTO events (backend_name) VALUES (?)", arrayOf("cct"))
        assertEquals("cct", android.database.DatabaseUtils.stringForQuery(db.readableDatabase, "SELECT backend_name FROM events", null))
        db.close()
    }

    // Runs a holder call against a continuation that saves its Result, then returns the value or
    // the failure's exception; !! throws if the call did not resume before returning.
    private fun await(call: (DelegatingHolder) -> Unit): Any? {
        var result: Result<Any?>? = null
        call(DelegatingHolder(app.coroutines.PendingContinuation(Continuation(EmptyCoroutineContext) { result = it }), 0))
        return result!!.getOrElse { it }
    }

    @Test
    fun callsTasksAndFido() {
        val call = object : RouteClient {}
        val error = Error()
        // A 200 response resumes with the body, a 404 with a v_2 exception, and onFailure with the
        // very throwable given.
        assertEquals("b", await { it.onResponse(call, RouteResponse(200, "b")) })
        assertTrue(await { it.onResponse(call, RouteResponse(404, "b")) } is v_2)
        assertSame(error, await { it.onFailure(call, error) })
        val body = DelegatingHolder(BodyConverter { (it as okhttp3.ResponseBody).string() }, 0).convert("abc".toResponseBody())
        // The converted body comes back as a java.util.Optional, printed as Optional[abc].
        assertEquals("Optional[abc]", "$body")
        val options = listOf("r", "s").map { PublicKeyCredentialCreationOptions.Builder().setRp(PublicKeyCredentialRpEntity(it, it, null))
            .setUser(PublicKeyCredentialUserEntity(byteArrayOf(), it, "", it)).setChallenge(byteArrayOf()).setParameters(listOf()).build() }
        val tasks = options.map { TaskCompletionSource<Any?>().apply { DelegatingHolder(object : app.fido.FidoClient {}, it).accept(zzp(ctx), this) }.task }
        // Each task completes with a PendingIntent whose saved intent carries the serialized
        // options, so the rp ids "r" and "s" round-trip in order.
        assertEquals(listOf("r", "s"), tasks.map { PublicKeyCredentialCreationOptions
            .deserializeFromBytes(Shadows.shadowOf(it.result as PendingIntent).savedIntent.getByteArrayExtra("options")!!).rp.id })
        val recaptcha = DelegatingHolder(com.bumptech.glide.c_2 { it }, 0)
        // then passes a successful result through and turns a failed task into "NO_RECAPTCHA".
        assertEquals("abc", recaptcha.then(Tasks.forResult("abc")))
        assertEquals("NO_RECAPTCHA", recaptcha.then(Tasks.forException(Exception())))
    }

    @Test
    fun signInStoreAndTokenRefresher() {
        val prefs = ctx.getSharedPreferences("com.google.android.gms.signin", 0)
        prefs.edit().putString("defaultGoogleSignInAccount", "7").putString("googleSignInOptions:7", "{bad").commit()
        // clearStorage empties the sign-in preferences even though the stored options are
        // malformed JSON.
        DelegatingHolder.getInstance(ctx).clearStorage()
        assertTrue(prefs.all.isEmpty())
        val h = DelegatingHolder(app.firebase.FirebaseAppHandle(ctx, "main"))
        val tokens = h.target as app.token.TokenRefresher
        // Quitting the looper stops the refresher's background loop; its thread is named
        // TokenRefresher and its refresh task takes the app name "main".
        tokens.handler.looper.quit()
        assertEquals(listOf("TokenRefresher", "main"), listOf(tokens.handler.looper.thread.name, tokens.refreshTask.name))
    }

    @Test
    fun activityElementsAndPool() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val h = DelegatingHolder(activity)
        h.startActivityForResult(Intent(), 5)
        val element = object : app.elements.Element {}
        val entry = app.pool.PooledEntry().apply { key = 1; value = 2 }
        val pool = DelegatingHolder(0).apply { release(entry) }
        // Expected: request code 5 reaches the activity, m returns it, addElement collects the
        // element, and release nulls the entry's key and value and pools the entry.
        assertEquals(listOf(5, activity, listOf(element), null, null, entry), listOf(Shadows.shadowOf(activity).nextStartedActivityForResult.requestCode,
            h.m(), DelegatingHolder(9).apply { addElement(element) }.target, entry.key, entry.value, (pool.target as Iterable<*>).single()))
    }

    @Test
    fun collectAndContentInfo() {
        val got = mutableListOf<Any?>()
        val flow = DelegatingHolder(app.security.SecureStore(0, support.FragmentSource("a", "b"), null), 0)
        // collect runs as a coroutine whose completion rethrows any failure, and the source emits
        // "a" then "b".
        suspend { flow.collect { got += it } }.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        val clip = ClipData.newPlainText("l", "t")
        val info = DelegatingHolder(clip, 1).apply { setLinkUri(android.net.Uri.parse("x:y")); setFlags(1); setExtras(android.os.Bundle()) }
            .build().compat.getContentInfo()
        // The content info keeps the clip, source 1, flags 1, the link URI and the extras.
        assertEquals(listOf("a", "b", clip, 1, 1, "x:y", true), got + listOf(info.clip, info.source, info.flags, "${info.linkUri}", info.extras != null))
    }
}
