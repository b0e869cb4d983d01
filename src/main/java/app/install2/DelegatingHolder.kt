/*
 * Implements many unrelated callback, factory, converter and builder interfaces in one class,
 * choosing behaviour by the type code and by what target holds. Each constructor fixes type and
 * stores its delegate in target. Each override casts target to the one class it expects, so a
 * method called on an instance built for a different role throws ClassCastException.
 * onMenuModeChange and onMenuItemSelected branch on type to pick how to read target. The companion
 * lazily keeps one holder built by the Context constructor.
 */
package app.install2

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.n0_2
import androidx.appcompat.app.p0_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.i0
import androidx.fragment.app.v_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.n1_2
import androidx.recyclerview.widget.o0_2
import app.collect.CollectorAdapter
import app.compat.ContentInfoHelper
import app.coroutines.PendingContinuation
import app.crash.CrashGuard
import app.datastore.DataProducer
import app.di.Factory
import app.elements.Element
import app.fido.FidoClient
import app.fido.RegisterCallback
import app.firebase.FirebaseAppHandle
import app.flow.ValueCollector
import app.flow.ValueFlow
import app.handler.ActionHandler
import app.http.BodyConverter
import app.http.ResponseCallback
import app.http.RouteClient
import app.http.RouteResponse
import app.inject.Provider
import app.pool.PooledEntry
import app.profile.DiagnosticsCallback
import app.referrer.ReferrerCallback
import app.refresh.RefreshTask
import app.result.Results
import app.sdk.Sdk
import app.security.SecureStore
import app.storage.EventsDatabase
import app.strategy.DefaultStrategy
import app.strategy.NoOpStrategy
import app.strategy.Strategy
import app.strategy.StrategyFactory
import app.support.MenuBuilder
import app.support.MenuCallback
import app.support.WrapperAdapter
import app.token.TokenRefresher
import app.view.ContentPayload
import app.view.ContentPayloadBuilder
import app.view.MenuItemProvider
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.login.e0_2
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.BackgroundDetector
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.d0_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.internal.firebase_auth_api.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import okhttp3.ResponseBody
import org.json.JSONException
import java.util.ArrayDeque
import java.util.Optional
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DelegatingHolder: DiagnosticsCallback, MenuCallback, n1_2, e0_2, com.google.android.material.button.b_2,
    Factory, ValueFlow, InstallReferrerStateListener, ResponseCallback, BodyConverter, StrategyFactory,
    Continuation<Any?, Any?>, ContentPayloadBuilder, RemoteCall<zzp, TaskCompletionSource<Any?>> {
    /**
     * Most secondary constructors delegate here with their own code. For example, the Boolean
     * constructor stores an AtomicBoolean under type 23.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Type 9 gets the Vector that addElement needs. Any other type gets an empty ArrayDeque, which
     * release fills with recycled entries.
     */
    constructor(type: Int) {
        this.type = type
        this.target = when (type) {
            9 -> Vector<Any?>()
            else -> ArrayDeque<Any?>(0)
        }
    }

    companion object {
        @JvmField
        var instance: DelegatingHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DelegatingHolder {
            val applicationContext = context.applicationContext
            synchronized(DelegatingHolder::class.java) {
                var holder = instance
                if (holder == null) {
                    holder = DelegatingHolder(applicationContext)
                    instance = holder
                }
                return holder
            }
        }
    }

    @JvmField
    val type: Int
    @JvmField
    var target: Any? = null
    @JvmField
    var toolbarColor: Int? = null

    /**
     * Type 2 reports panel feature 108 closed when a.a.p() is true. Otherwise it asks the callback
     * to prepare the options panel and reports 108 opened only if preparing returns true. Type 4
     * forwards to the view's h0 callback when set. Any other type is treated as a Toolbar.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        when (type) {
            2 -> {
                val actionBar = target as p0_2
                val callback = actionBar.b
                if (actionBar.a.a.p()) callback.onPanelClosed(108, menu)
                else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) callback.onMenuOpened(108, menu)
            }

            4 -> {
                val menuCallback = (target as ActionMenuView).h0
                menuCallback?.onMenuModeChange(menu)
            }

            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.a.f0
                if (presenter == null || !presenter.i()) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or
                    // removed during the loop do not disturb it.
                    val it = (toolbar.s0.c as CopyOnWriteArrayList<MenuItemProvider>).iterator()
                    while (it.hasNext()) (it.next() as i0).a.s()
                }
                // Forwarded after the providers have been walked, and only when A0 is non-null.
                val holder = toolbar.A0
                holder?.onMenuModeChange(menu)
            }
        }
    }

    /**
     * The view's left minus b.left and the left margin. For example, left 40, b.left 8 and margin
     * 4 give 28.
     */
    override fun d(view: View): Int {
        val layoutParams = view.layoutParams as o0_2
        return view.left - layoutParams.b.left - layoutParams.leftMargin
    }

    override fun onDiagnostic() {
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun h(): Int {
        return (target as androidx.recyclerview.widget.n0_2).E()
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun m(): Activity {
        return target as Activity
    }

    /**
     * Field n minus F(). For example, 500 and 16 give 484.
     */
    override fun n(): Int {
        return (target as androidx.recyclerview.widget.n0_2).let { it.n - it.F() }
    }

    /**
     * Kind 5 always gets the shared no-op strategy. Every other kind shares one DefaultStrategy,
     * created on first use and cached in target.
     */
    override fun forType(kind: Int): Strategy {
        if (kind == 5) {
            return NoOpStrategy.INSTANCE
        }
        if (target == null) {
            target = DefaultStrategy()
        }
        return target as DefaultStrategy
    }

    override fun q(index: Int): View {
        return (target as androidx.recyclerview.widget.n0_2).u(index)
    }


    /**
     * Unlike d, this adds its terms. For example, right 100, b.right 8 and margin 4 give 112.
     */
    override fun r(view: View): Int {
        val layoutParams = view.layoutParams as o0_2
        return view.right + layoutParams.b.right + layoutParams.rightMargin
    }

    /**
     * Creates a new EventsDatabase on every call, using the Context supplied by the Provider in
     * target and a fixed database name.
     */
    override fun get(): Any? {
        val context = (target as Provider).get() as Context
        return EventsDatabase(
            EventsDatabase.SCHEMA_VERSION,
            context,
            "com.google.android.datatransport.events"
        )
    }

    override suspend fun collect(collector: ValueCollector) {
        (target as SecureStore).collect(CollectorAdapter(collector, 0))
    }

    /**
     * Resumes the pending continuation exactly as the transport reported, wrapping the throwable
     * as a failure result.
     */
    override fun onFailure(call: RouteClient, t: Throwable) {
        val continuation = target as PendingContinuation
        continuation.resumeWith(Results.createFailure(t))
    }

    /**
     * A response whose raw part reports success resumes with its body as is. Any other response is
     * wrapped in a v_2 throwable and resumed as a failure, so the caller sees an exception instead
     * of a body.
     */
    override fun onResponse(call: RouteClient, response: RouteResponse) {
        val continuation = target as PendingContinuation
        if (response.raw.isSuccessful) {
            continuation.resumeWith(response.body)
        } else {
            val throwable = v_2(response)
            continuation.resumeWith(Results.createFailure(throwable))
        }
    }

    /**
     * The delegate's result goes into Optional.ofNullable, so a null conversion becomes
     * Optional.empty() rather than null.
     */
    override fun convert(value: Any?): Any? {
        return Optional.ofNullable((target as BodyConverter).convert(value as ResponseBody?))
    }

    /**
     * Only type 4 can report a selection. It returns true when the toolbar's s0.J() is true, or
     * otherwise when the u0 listener's window callback handles the item for the options panel. A
     * missing listener gives false. Type 2 and all other types return false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (type) {
            2 -> return false
            4 -> {
                val menuListener = (target as ActionMenuView).m0
                var handled = false
                if (menuListener != null) {
                    val toolbar = (menuListener as ActionHandler).toolbar as Toolbar
                    val selected = if (toolbar.s0.J()) {
                        true
                    } else {
                        val itemListener = toolbar.u0
                        if (itemListener != null) (itemListener as n0_2).a.b.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item) else false
                    }
                    if (selected) {
                        handled = true
                    }
                }
                return handled
            }

            else -> return false
        }
    }

    /**
     * Translates the code into its constant name, and unknown codes yield an empty message. The
     * three failure codes log at error level with data cast to the Throwable, and all others log
     * at debug. The code is stored on the receiver in every case.
     */
    override fun onResult(code: Int, data: Any?) {
        val message = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> { "RESULT_INSTALL_SUCCESS" }
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> { "RESULT_ALREADY_INSTALLED" }
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> { "RESULT_UNSUPPORTED_ART_VERSION" }
            ProfileInstaller.RESULT_NOT_WRITABLE -> { "RESULT_NOT_WRITABLE" }
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> { "RESULT_DESIRED_FORMAT_UNSUPPORTED" }
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> { "RESULT_BASELINE_PROFILE_NOT_FOUND" }
            ProfileInstaller.RESULT_IO_EXCEPTION -> { "RESULT_IO_EXCEPTION" }
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> { "RESULT_PARSE_EXCEPTION" }
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> { "RESULT_INSTALL_SKIP_FILE_SUCCESS" }
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> { "RESULT_DELETE_SKIP_FILE_SUCCESS" }
            else -> { "" }
        }
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION) android.util.Log.e("ProfileInstaller", message, data as Throwable?)
        else android.util.Log.d("ProfileInstaller", message)
        (target as ProfileInstallReceiver).resultCode = code
    }

    /**
     * On OK, reads the details. A RemoteException closes the connection and returns before
     * is_referrer_updated is written. A referrer URL is saved only if it contains either marker
     * substring, but the updated flag is set either way. FEATURE_NOT_SUPPORTED sets the flag
     * without saving a referrer, and SERVICE_UNAVAILABLE writes nothing. Both preference writes
     * use apply, so they reach disk asynchronously.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = target as InstallReferrerClient
        if (CrashGuard.isObjectCrashing(this)) return
        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val referrerDetails: ReferrerDetails = try {
                        client.installReferrer
                    } catch (e: RemoteException) {
                        client.endConnection()
                        return
                    }
                    val referrerUrl = referrerDetails.installReferrer
                    if (referrerUrl != null) {
                        if (referrerUrl.contains("fb") || referrerUrl.contains("facebook")) {
                            Sdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences",
                                Context.MODE_PRIVATE).edit().putString("install_referrer",
                                referrerUrl).apply()
                        }
                    }
                    Sdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated",
                        true).apply()
                }

                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    Sdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated",
                        true).apply()
                }

                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                }

            }
            // Any exception from closing is ignored, so the preferences already written stay in
            // place.
            try {
                client.endConnection()
            } catch (e: Exception) {
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
            return
        }
    }

    override fun setLinkUri(uri: Uri) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Builds from the same platform ContentInfo.Builder that the setters above modify, so every
     * setter call must come before this one.
     */
    override fun build(): ContentPayload {
        return ContentPayload(WrapperAdapter((target as ContentInfo.Builder).build()))
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, bundle)
    }

    constructor(activity: Activity) : this(activity, 10)

    /**
     * Wraps source in a RegisterCallback and passes it, along with the creation options held in
     * target, to the client's service.
     */
    override fun accept(client: zzp, source: TaskCompletionSource<Any?>) {
        val callback = RegisterCallback(source)
        (client.service as zzs).zzc(callback, target as PublicKeyCredentialCreationOptions)
    }

    /**
     * Failure does not propagate. checkNotNull throws if the failed task has no exception.
     * Otherwise the error is logged and u receives a fixed placeholder token. On success, u
     * receives the task result cast to String.
     */
    override fun then(task: Task<Any?>): Any? {
        val wrapper = target as com.bumptech.glide.c_2
        return if (!task.isSuccessful) {
            val exception = task.exception
            Preconditions.checkNotNull(exception)
            android.util.Log.e("RecaptchaCallWrapper", ("Failed to get Recaptcha token, error - "
                    + exception!!.message + "\n\n Failing open with a fake token."))
            wrapper.u("NO_RECAPTCHA")
        } else wrapper.u(task.result as String?)
    }

    constructor(client: InstallReferrerClient, callback: ReferrerCallback) : this(client, 15)

    /**
     * Stores the producer as target under type 16.
     */
    constructor(produceNewData: DataProducer): this(produceNewData, 16)

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        (target as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * Wraps the initial flag in an AtomicBoolean under type 23.
     */
    constructor(value: Boolean) : this(AtomicBoolean(value), 23)

    /**
     * Needs the Vector target that the type-9 constructor creates.
     */
    fun addElement(element: Element) {
        (target as Vector<Any?>).addElement(element)
    }

    /**
     * Key and value are cleared before queuing, so pooled entries hold no old references. The
     * method is synchronized because ArrayDeque has no locking of its own.
     */
    @Synchronized
    fun release(entry: PooledEntry) {
        entry.key = null
        entry.value = null
        (target as ArrayDeque<Any?>).offer(entry)
    }

    /**
     * Wraps the field in a SecureStore, which collect later reads from target.
     */
    constructor(text: EditText): this(SecureStore(text), 26)

    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Keeps only the options, under type 29, for accept to pass to the service.
     */
    constructor(client: FidoClient, options: PublicKeyCredentialCreationOptions) : this(options, 29)

    /**
     * Restores the stored account first, then reads the default account id. Stored sign-in options
     * for that id are parsed only when both the id and the options exist, and malformed JSON is
     * skipped without failing construction.
     */
    constructor(context: Context) {
        this.type = 0
        val store = SignInStore.getInstance(context)
        this.target = store
        store.restoreAccount()
        val accountId = store.getValue("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountId)) {
            val optionsJson = store.getValue(SignInStore.keyFor("googleSignInOptions", accountId))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.O(optionsJson)
                } catch (e: JSONException) {
                    // malformed stored options are ignored
                }
            }
        }
    }

    /**
     * Holds the store's lock while clearing, so the clear does not interleave with other users of
     * that lock. apply writes the cleared preferences asynchronously.
     */
    @Synchronized
    fun clearStorage() {
        (target as SignInStore).let {
            it.lock.lock()
            try {
                it.prefs.edit().clear().apply()
            } finally {
                it.lock.unlock()
            }
        }
    }

    /**
     * Starts a background-priority HandlerThread whose looper backs the refresher's handler. It
     * then creates the refresh task for the app's name, stores the refresher in target, and
     * registers a d0_2 listener with the process-wide BackgroundDetector. ensureValid runs before
     * the context and the name are read.
     */
    constructor(app: FirebaseAppHandle): this(null, 22) {
        app.ensureValid()
        val context = app.context
        val refresher = TokenRefresher()

        TokenRefresher.LOGGER.log("Initializing TokenRefresher")
        val handlerThread = HandlerThread("TokenRefresher", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()
        refresher.handler = zze(
            handlerThread.looper)
        app.ensureValid()
        refresher.refreshTask = RefreshTask(refresher,
            app.name)
        target = refresher
        BackgroundDetector.initialize(context.applicationContext as Application)
        BackgroundDetector.getInstance().addListener(d0_2(this,
            1))
    }

    /**
     * Starts a platform ContentInfo.Builder for the clip and source under type 28, which the
     * setter and build methods then use.
     */
    constructor(data: ClipData, source: Int): this(ContentInfoHelper.newBuilder(data, source), 28)
}
