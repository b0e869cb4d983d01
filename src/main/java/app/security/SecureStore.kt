/*
 * Bundles many unrelated helpers into one class whose meaning depends on the constructor that
 * built it: kind picks a role, and primary and secondary hold that role's state, so each method
 * casts them to the types its constructor stored and fails on the cast if the instance was built
 * for another role. The string cipher path calls initHmac, which makes an AES key and an HMAC key
 * in the Android key store and keeps a keyed Mac in secondary; encryptString and decryptString
 * then use AES/CBC with an HMAC-SHA256 tag over ciphertext and IV. getInstance gives one shared
 * store whose secondary is the application context and whose primary getPrefs fills with
 * SharedPreferences on first use, for the plain and RSA-encrypted put and get methods. For kind
 * 26, putValue, getValue and removeLast keep values in PoolKey groups on a linked list, ordered by
 * last use. The remaining methods adapt network callbacks, task continuations, measurement
 * retries, fragment events, emoji spans and toString output.
 */
package app.security

import adapters.ValueAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.widget.EditText
import androidx.appcompat.app.f_2
import androidx.appcompat.app.o0_2
import androidx.appcompat.app.s0_2
import androidx.appcompat.widget.w_2
import androidx.cardview.widget.CardView
import androidx.emoji2.text.a0_2
import androidx.emoji2.text.b0_2
import androidx.emoji2.text.d0_2
import androidx.emoji2.text.s_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.p0_2
import androidx.recyclerview.widget.b_2
import auth.AuthTaskException
import availability.AvailabilityChecker
import app.install2.DelegatingHolder
import clocks.ClockSource
import collection.IndexedMap
import com.facebook.login.e0_2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzaer
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.firebase.messaging.v_2
import compat.ContextHelper
import core.AppInstance
import coroutine.ContinuationHandle
import crypto.CryptoException
import crypto.KeyStoreLoader
import emojiedit.EmojiEditableMaker
import emojiedit.EmojiInputWatcher
import eventstore.LocalEventStore
import eventstore.SchemaHelper
import eventstore.StoreConfig
import factory.InstanceFactory
import flow.FlagCollector
import flow.ValueCollector
import flow.ValueStream
import functions.ItemHandler
import graphics.EdgeInsets
import holders.ValueBox
import inject.InstanceProvider
import java.io.IOException
import java.lang.reflect.Array
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import keystore.KeystoreHelper
import keystore.KeystoreHolder
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import lazyinit.LazyFactory
import lazyinit.LazyValue
import locks.LockEntry
import measurement.DelayedRunner
import measurement.MeasurementFlags
import measurement.MeasurementHost
import measurement.MeasurementLog
import measurement.TriggerRegistrar
import net.CallConverter
import net.ExecutorBoundCall
import net.HttpCall
import net.HttpResult
import net.NetUtils
import net.ResponseCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import parse.ParsedValue
import parse.TextParser
import parse.TypeKey
import payload.PayloadParser
import pool.GroupNode
import pool.PoolKey
import solver.SolverRow
import solver.TextBuilders
import support.FragmentSource
import suspension.SuspendState
import text.StringHelper
import timers.TimerSource
import util.CryptoUtils
import validation.Validate

/**
 * kind is fixed at construction, and only toString and the Int constructor branch on it; primary
 * and secondary are public and mutable, because the lazy methods such as getPrefs, initHmac and h
 * fill them after construction.
 */
class SecureStore(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : s_2, e0_2, InstanceFactory, CallConverter, Callback, OnFailureListener, OnCompleteListener<Any?>,
    Continuation<Any?, Any?>, ValueStream {

    /**
     * The argument order is swapped and the Boolean is ignored: (k, a, b, true) stores b in
     * primary and a in secondary.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?, flag: Boolean) : this(kind, primary, secondary)

    /**
     * Leaves both slots null; getInstance uses it with kind 0 and then sets secondary, and the
     * preference methods fill primary on first use.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    constructor(secondary: Any?, kind: Int) : this(kind, null, secondary)

    /**
     * The client argument is not kept; kind 16 holds the completion source in primary and the
     * context in secondary, the layout onFailure(Exception) casts to.
     */
    constructor(client: o0_2, completion: TaskCompletionSource<*>?, context: Context?) : this(16, completion, context)

    /**
     * Kind 7 starts with an empty list that addQueryParam appends to; toString prints those
     * entries after the simple class name of secondary.
     */
    constructor(secondary: Any?) : this(7, ArrayList<String>(), secondary)

    constructor(lastPhotoPath: String, handler: f_2) : this(5, lastPhotoPath, handler)

    /**
     * Kind 18 is the layout then(Task) reads: the tenant in primary and the client holder in
     * secondary.
     */
    constructor(handler: w_2, tenant: String?) : this(18, tenant, handler)

    /**
     * Kind 4 pairs an empty copy-on-write callback list with the manager; every dispatch method
     * casts to exactly this layout.
     */
    constructor(manager: p0_2?) : this(4, CopyOnWriteArrayList<Any?>(), manager)

    /**
     * Kind 22 installs an EmojiInputWatcher as a text listener and gives the EditText a shared
     * editable factory.
     */
    constructor(editText: EditText) : this(22, editText, null) {
        val watcher = EmojiInputWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the outer check skips the lock once the factory exists, and the
        // inner check stops two threads that both passed the first from each building one.
        if (EmojiEditableMaker.instance == null) {
            val lock = EmojiEditableMaker.LOCK
            synchronized(lock) {
                if (EmojiEditableMaker.instance == null) {
                    val maker = EmojiEditableMaker()
                    try {
                        // Passing false for initialize looks the class up without running its
                        // static initializer.
                        EmojiEditableMaker.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableMaker::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class is optional; leave it unset when missing
                    }
                    EmojiEditableMaker.instance = maker
                }
            }
        }
        // Every EditText passed to this constructor gets the same factory object.
        editText.setEditableFactory(EmojiEditableMaker.instance)
    }

    /**
     * Kind 6 keeps the fragment source in primary and resolves its host activity into secondary,
     * which m() returns.
     */
    constructor(fragment: FragmentSource) : this(6, fragment, null) {
        val support = fragment.supportFragment as Fragment?
        val activity: Activity?
        if (support != null) {
            // The support fragment takes precedence; the native fragment is consulted only when
            // the support one is null.
            activity = support.g()
        } else {
            val nativeFragment = fragment.nativeFragment as android.app.Fragment?
            activity = nativeFragment?.activity
        }
        // Null when neither fragment is set or the chosen one has no activity.
        secondary = activity
    }

    /**
     * Fills in containers for the kinds listed; any other kind gets two empty Rect objects.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            8 -> {
                val checker = AvailabilityChecker.shared
                primary = SparseIntArray()
                secondary = checker
            }

            10 -> {
                primary = AtomicReference<Any?>()
                secondary = IndexedMap(0)
            }

            13 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }

            // Kind 19 is the cipher role: the key store is loaded only when getKeyStore first
            // reads the lazy value, and secondary stays null until initHmac stores the Mac.
            19 -> primary = LazyFactory.create(KeyStoreLoader.INSTANCE)

            // Kind 26: the GroupNode with a null key is the list head, and the map finds a group
            // by PoolKey without walking the list.
            26 -> {
                primary = GroupNode(null)
                secondary = HashMap<Any?, Any?>()
            }

            // Kind 27 is the lock table for releaseLock: primary maps keys to LockEntry, and
            // secondary's box holds the deque of spare entries.
            27 -> {
                primary = HashMap<Any?, Any?>()
                secondary = ValueBox(14)
            }

            else -> {
                primary = Rect()
                secondary = Rect()
            }
        }
    }

    /**
     * Needs the kind-4 layout; the event goes to the parent manager first, and only then is this
     * instance's callback list checked.
     */
    fun dispatchCreate(flag: Boolean) {
        val controller = secondary as p0_2
        // forward to the parent fragment's manager first
        if (controller.w != null) {
            controller.w!!.k().m.dispatchCreate(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    /**
     * Same order as dispatchCreate: parent manager first, then the local list.
     */
    fun dispatchActivityCreated(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchActivityCreated(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first order as the other dispatch methods.
     */
    fun dispatchStart(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchStart(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first order as the other dispatch methods.
     */
    fun dispatchResume(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchResume(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchPause(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchPause(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchStop(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchStop(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchDestroyView(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchDestroyView(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchDestroy(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchDestroy(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    /**
     * Locks on this so key lookup, cipher setup and the shared Mac's doFinal do not interleave
     * with decryptString on the same instance, since a Mac keeps state between update and doFinal.
     */
    fun encryptString(context: Context, plainText: String): String {
        synchronized(this) {
            // After this, both keys exist and secondary holds a Mac keyed with the integrity key.
            this.initHmac(context)
            try {
                val key = this.getOrCreateAesKey()
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                // No IV is passed, so the provider generates a fresh one for this call; it is read
                // back from cipher.iv below.
                cipher.init(Cipher.ENCRYPT_MODE, key)

                // PKCS7 padding rounds up to whole 16-byte blocks: a 5-byte UTF-8 string gives 16
                // bytes of ciphertext, and a 16-byte one gives 32.
                val ciphertext = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
                val iv = cipher.iv
                val hmac = secondary as Mac?
                    ?: throw UninitializedPropertyAccessException("lateinit property hmac has not been initialized")
                // The tag covers ciphertext followed by IV, so a change to either makes verifyMac
                // fail on decrypt.
                val tag = computeHmac(hmac, ciphertext, cipher.iv)

                // The output is base64(ciphertext);base64(iv);base64(tag), with no line breaks.
                // ';' is not in the Base64 alphabet, so splitting on it is unambiguous.
                return arrayOf<ByteArray>(ciphertext, iv, tag).joinToString(";") {
                    Base64.encodeToString(it, Base64.NO_WRAP)
                }
            } catch (e: Exception) {
                // Any failure, including key store errors, surfaces as CryptoException with the
                // cause attached.
                throw CryptoException("Failed to encrypt", e)
            }
        }
    }

    /**
     * Finds or makes the group for key, moves it to just after the head, where most recently used
     * groups live, and pops its newest value.
     */
    fun getValue(key: PoolKey): Any? {
        @Suppress("UNCHECKED_CAST")
        val children = secondary as HashMap<PoolKey, GroupNode>

        // On a hit the caller's key is passed to offer(), because the map already holds an equal
        // key; on a miss a new empty group is made and mapped.
        var node = children[key]
        if (node == null) {
            node = GroupNode(key)
            children[key] = node
        } else {
            key.offer()
        }

        // unlink the entry and relink it right after the head
        val prev = node.prev
        prev.next = node.next
        node.next.prev = prev
        node.prev = primary as GroupNode
        // Order matters: head.next must be read into node.next before head.next is overwritten on
        // the last line, or the node would point at itself.
        node.next = node.prev.next
        node.next.prev = node
        node.prev.next = node

        // Values come off the end of the list, so the value put last comes back first; an empty or
        // missing list gives null but leaves the group at the front.
        val sz = node.values?.size ?: 0
        if (sz > 0) {
            return node.values!!.removeAt(sz - 1)
        }
        return null
    }

    /**
     * Returns the AES key under a fixed alias, generating and storing a 256-bit key the first
     * time.
     */
    @Throws(Exception::class)
    fun getOrCreateAesKey(): SecretKey {
        val alias = "com.linecorp.android.security.encryption.StringAesCipher"
        val ks = getKeyStore()

        // containsAlias followed by getEntry is two steps; encryptString, decryptString and
        // initHmac call this while holding this instance's lock, so on one instance two of them
        // cannot both generate the key.
        if (ks.containsAlias(alias)) {
            // The cast expects a secret key under this alias; a key pair stored there would fail
            // the cast.
            val entry = ks.getEntry(alias, null) as KeyStore.SecretKeyEntry
            return entry.secretKey
        }

        // The provider name places the key inside the Android key store, so only a handle is
        // returned, never the raw key bytes.
        val keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // The block mode and padding set here must match the transformation strings used in
        // encryptString and decryptString, or the key store refuses to init the cipher.
        val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setKeySize(256)
            .setBlockModes("CBC")
            .setEncryptionPaddings("PKCS7Padding")
            .build()
        // generateKey both creates the key and stores it under the alias, so the next call finds
        // it through containsAlias.
        keyGen.init(spec)
        return keyGen.generateKey()
    }

    /**
     * Same get-or-create pattern for the HMAC-SHA256 key, under a second alias kept apart from the
     * AES key.
     */
    @Throws(Exception::class)
    fun getOrCreateIntegrityKey(): SecretKey {
        val alias = "com.linecorp.android.security.encryption.StringAesCipher.INTEGRITY_KEY"
        val ks = getKeyStore()

        if (ks.containsAlias(alias)) {
            val entry = ks.getEntry(alias, null) as KeyStore.SecretKeyEntry
            return entry.secretKey
        }

        val keyGen = KeyGenerator.getInstance("HmacSHA256", "AndroidKeyStore")
        // Only sign and verify purposes are set; other key parameters use the provider defaults.
        val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY).build()
        keyGen.init(spec)
        return keyGen.generateKey()
    }

    /**
     * The first call triggers the lazy load; the cast holds only for an instance built with kind
     * 19.
     */
    fun getKeyStore(): KeyStore = (primary as LazyValue).value as KeyStore

    fun initHmac(context: Context) {
        // Returns at once when a Mac is already stored, so keys are looked up only until the first
        // Mac is set.
        if (secondary != null) return

        synchronized(this) {
            // The AES key is created here too, so both keys exist before the Mac is placed in
            // secondary.
            getOrCreateAesKey()
            val key = getOrCreateIntegrityKey()

            val mac = Mac.getInstance("HmacSHA256")
            // The Mac is keyed once and reused; doFinal resets it, so each tag starts from a clean
            // state.
            mac.init(key)
            secondary = mac
        }
    }

    /**
     * Sorts a failed registration into three outcomes, 1 retry at once, 2 retry with backoff and 3
     * drop the record; the switch below uses classify - 1, so its branches are 0, 1 and everything
     * else.
     */
    fun onRegisterTriggerFailure(e: Throwable) {
        val trigger = primary as zzoh
        val registrar = secondary as TriggerRegistrar

        // registering is cleared before any branch, so the registrar is not left marked busy
        // whatever the outcome.
        registrar.checkOnWorker()
        registrar.registering = false

        val base = registrar.host as MeasurementHost
        val config = base.config

        // With the flag off, every error takes the backoff branch (2).
        val classifyErrors = config.isEnabled(null, MeasurementFlags.CLASSIFY_TRIGGER_ERRORS)
        val classify = if (classifyErrors) {
            val message = e.message
            // backgroundRestricted is reset on each classified failure and set again only for a
            // retriable message that contains "Background".
            registrar.backgroundRestricted = false

            if (message != null) {
                when {
                    // For example, an IllegalStateException whose message contains "Background"
                    // gives 1 and sets the background flag.
                    e is IllegalStateException ||
                            message.contains("garbage collected") ||
                            e.javaClass.simpleName == "ServiceUnavailableException" -> {
                        if (message.contains("Background")) {
                            registrar.backgroundRestricted = true
                        }
                        1
                    }

                    // A SecurityException is final (3) unless its message ends with
                    // READ_DEVICE_CONFIG, which falls through to 2.
                    e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG") -> 3
                    else -> 2
                }
            } else {
                // A null message cannot be matched, so it takes the backoff branch.
                2
            }
        } else {
            2
        }

        when (classify - 1) {
            0 -> {
                val stats = base.log
                MeasurementHost.ensureLogReady(stats)
                stats.warnings.log(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    MeasurementLog.wrap(base.identity().appId()),
                    MeasurementLog.wrap(e.toString())
                )
                // A retriable error resets the backoff to 1 second and requeues the trigger
                // without scheduling a run from here.
                registrar.retryDelaySeconds = 1
                registrar.pendingTriggers().add(trigger)
            }

            1 -> {
                registrar.pendingTriggers().add(trigger)

                // Once the delay passes the configured limit, it resets to 1 and nothing is
                // scheduled from this call; the trigger still stays queued.
                if (registrar.retryDelaySeconds > (MeasurementFlags.TRIGGER_RETRY_LIMIT.get(null) as Int)) {
                    registrar.retryDelaySeconds = 1
                    val stats = base.log
                    MeasurementHost.ensureLogReady(stats)
                    stats.warnings.log(
                        "registerTriggerAsync failed. May try later. App ID, throwable",
                        MeasurementLog.wrap(base.identity().appId()),
                        MeasurementLog.wrap(e.toString())
                    )
                } else {
                    val stats = base.log
                    MeasurementHost.ensureLogReady(stats)
                    stats.warnings.logDetailed(
                        "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        MeasurementLog.wrap(base.identity().appId()),
                        MeasurementLog.wrap(registrar.retryDelaySeconds.toString()),
                        MeasurementLog.wrap(e.toString())
                    )

                    val delaySec = registrar.retryDelaySeconds
                    if (registrar.retryRunner == null) {
                        // The runner is created once and then reused, so later failures reschedule
                        // the same runner object.
                        registrar.retryRunner = DelayedRunner(registrar, base, 1)
                    }
                    // The delay doubles after each scheduled retry, 1, 2, 4, 8 seconds; with a
                    // limit of 8, the failure that finds 16 resets it.
                    registrar.retryRunner!!.schedule(delaySec * 1000L)

                    val current = registrar.retryDelaySeconds
                    registrar.retryDelaySeconds = current + current
                }
            }

            else -> {
                val stats = base.log
                MeasurementHost.ensureLogReady(stats)
                stats.errors.log(
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    MeasurementLog.wrap(base.identity().appId()),
                    e
                )
                // A dropped trigger still records its source and timestamp through flushUriSources
                // before the next registration starts.
                flushUriSources()
                registrar.retryDelaySeconds = 1
                registrar.registerNext()
            }
        }
    }

    /**
     * Adds value to the group for key; a new group is linked just before the head, at the least
     * recently used end, and an existing group keeps its place, since only getValue reorders.
     */
    fun putValue(key: PoolKey, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val children = secondary as HashMap<PoolKey, GroupNode>

        var node = children[key]
        if (node == null) {
            node = GroupNode(key)
            node.prev = node
            val head = primary as GroupNode
            // A new group goes just before the head, at the least-recently-used end, until
            // getValue touches it.
            node.prev = head.prev
            node.next = head
            head.prev = node
            node.prev.next = node
            children[key] = node
        } else {
            key.offer()
        }

        // The list is created on the first put, so a group made by getValue's miss path has no
        // list until then.
        if (node.values == null) {
            node.values = ArrayList<Any?>()
        }
        // Values stack up: put a, then b, and getValue returns b, then a.
        node.values.add(value)
    }

    /**
     * Lowers the holder count of the named lock, retires the entry when the count reaches zero,
     * and unlocks after leaving this instance's monitor.
     */
    fun releaseLock(key: String) {
        val lock: LockEntry
        @Suppress("UNCHECKED_CAST")
        val map = primary as HashMap<String, LockEntry>

        synchronized(this) {
            val found = map[key]
            // A key with no entry is rejected here, before the count is touched.
            Validate.notNull(found, "Argument must not be null")
            lock = found!!

            // A count below 1 means this key has had more releases than acquires.
            if (lock.interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $key, interestedThreads: ${lock.interestedThreads}"
                )
            }

            lock.interestedThreads -= 1

            if (lock.interestedThreads == 0) {
                val removed = map.remove(key)
                // The entry removed must equal the one just decremented; anything else means the
                // table and the count disagree.
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $lock, but actually removed: $removed, safeKey: $key"
                    )
                }

                val poolWrapper = secondary as ValueBox
                @Suppress("UNCHECKED_CAST")
                synchronized(poolWrapper.value as ArrayDeque<LockEntry>) {
                    if ((poolWrapper.value as ArrayDeque<LockEntry>).size < 10) {
                        (poolWrapper.value as ArrayDeque<LockEntry>).offer(removed)
                    }
                }
            }
        }

        // Unlocking after the synchronized block keeps this instance's monitor held only for the
        // bookkeeping.
        lock.lock.unlock()
    }

    /**
     * Takes a value from the least recently used group, walking from the tail toward the head;
     * groups found empty on the way are unlinked, removed from the map and their key passed to
     * offer().
     */
    fun removeLast(): Any? {
        val head = primary as GroupNode
        var last = head.prev
        while (true) {
            // Reaching the head means no group had a value, so the result is null.
            val reachedHead = last.equals(head)
            val entryKey = last.key
            var removed: Any? = null
            if (reachedHead) {
                return null
            }
            val size = last.values?.size ?: 0
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            // A null value taken from a list counts as no result: its group is unlinked as if
            // empty and the walk goes on.
            if (removed != null) {
                return removed
            }
            // drop the empty entry and keep walking towards the head
            val prev = last.prev
            prev.next = last.next
            last.next.prev = prev
            @Suppress("UNCHECKED_CAST")
            (secondary as HashMap<Any?, Any?>).remove(entryKey)
            (entryKey as PoolKey).offer()
            // last.prev still points at its old neighbour after the unlink, so the walk moves on
            // toward the head.
            last = last.prev
        }
    }

    /**
     * Stores the four values on card.d, then passes each side plus the matching side of card.c to
     * CardView.a; for example, left 4 with c.left 6 gives 10.
     */
    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        val card = secondary as CardView
        card.d.set(left, top, right, bottom)
        val padding = card.c
        CardView.a(card, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom)
    }

    /**
     * Adds this record to the stored sparse array, then writes the whole array as two parallel
     * arrays in one Bundle.
     */
    fun flushUriSources() {
        val registrar = secondary as TriggerRegistrar
        val host = registrar.host as MeasurementHost

        val prefs = host.prefs
        MeasurementHost.ensurePrefsReady(prefs)
        @Suppress("UNCHECKED_CAST")
        val map = prefs.uriSources() as SparseArray<Long>

        val record = primary as zzoh
        // put replaces any earlier value under the same key, so each key keeps only its latest
        // long.
        map.put(record.c, record.b)

        // The arrays are sized after the put, so the new entry is included; the shared index keeps
        // each key beside its value in ascending key order.
        val ints = IntArray(map.size())
        val longs = LongArray(map.size())
        var i = 0
        while (i < map.size()) {
            ints[i] = map.keyAt(i)
            longs[i] = map.valueAt(i)
            i++
        }

        val payload = Bundle()
        payload.putIntArray("uriSources", ints)
        payload.putLongArray("uriTimestamps", longs)
        prefs.triggerUris.save(payload)
    }

    /**
     * Returns whatever Type is in primary, or null.
     */
    override fun responseType(): Type? {
        return primary as Type?
    }

    /**
     * Without an executor the call is returned unchanged; with one it is wrapped in
     * ExecutorBoundCall with that executor.
     */
    override fun adaptCall(call: HttpCall?): Any? {
        val executor = secondary as Executor?
        return if (executor == null) call else ExecutorBoundCall(executor, call)
    }

    /**
     * Collects the upstream in primary through a FlagCollector over a fresh flag, the downstream
     * collector and the handler in secondary; a suspended result is passed back as is, and a
     * finished one becomes Unit.
     */
    override fun collect(collector: ValueCollector?, continuation: ContinuationHandle?): Any? {
        val seen = Ref.BooleanRef()
        val result = (primary as FragmentSource).collect(
            FlagCollector(seen, collector, secondary as ItemHandler?),
            continuation
        )
        if (result === SuspendState.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    /**
     * Parsing and delivery sit in separate try blocks, so a throw from the callback's onResponse
     * is not reported again as a failure.
     */
    override fun onResponse(call: Call, response: Response) {
        val callback = primary as ResponseCallback
        val httpCall = secondary as HttpCall
        val result: HttpResult
        try {
            result = httpCall.parseResponse(response)
        } catch (e: Throwable) {
            NetUtils.rethrowIfFatal(e)
            try {
                // A parse error goes to onFailure and returns, so onResponse is not called for
                // that response.
                callback.onFailure(httpCall, e)
            } catch (inner: Throwable) {
                NetUtils.rethrowIfFatal(inner)
                // Errors from the callback itself are printed and swallowed, so the HTTP client's
                // thread carries on.
                inner.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(httpCall, result)
        } catch (e: Throwable) {
            NetUtils.rethrowIfFatal(e)
            e.printStackTrace()
        }
    }

    /**
     * The callback receives the wrapped call from secondary, not the raw okhttp Call.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (primary as ResponseCallback).onFailure(secondary as HttpCall, e)
        } catch (inner: Throwable) {
            NetUtils.rethrowIfFatal(inner)
            inner.printStackTrace()
        }
    }

    override fun g(): Any? {
        return primary as d0_2?
    }

    /**
     * Builds a new LocalEventStore on each call: fresh clock and timer sources, the schema helper
     * taken from primary's provider, default config, and secondary's provider passed on
     * unresolved.
     */
    override fun get(): Any {
        val clock = ClockSource(8)
        val timer = TimerSource(7)
        val schema = (primary as InstanceProvider).get()
        val nameProvider = secondary as InstanceProvider?
        val helper = schema as SchemaHelper?
        val config = StoreConfig.DEFAULT
        return LocalEventStore(clock, timer, config, helper, nameProvider)
    }

    /**
     * Wraps the text on first use and adds one span per handled range; later calls reuse the same
     * wrapper, so spans from earlier ranges stay.
     */
    override fun h(cs: CharSequence, start: Int, end: Int, metadata: a0_2): Boolean {
        // When bit 4 of metadata.c is set, no span is added, but the text still counts as handled.
        if ((metadata.c and 4) > 0) {
            return true
        }

        if (primary == null) {
            // Text that is already Spannable is used as is; other text is copied into a
            // SpannableString.
            val sp = if (cs is Spannable) cs else SpannableString(cs)
            primary = d0_2(sp)
        }

        val span = b0_2(metadata)
        (primary as d0_2).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Builds a fresh converter on each call with default adapters for common types, layers the
     * adapters from primary and secondary over them, and converts the parsed text to type.
     */
    fun decode(type: Class<*>, text: String): Any? {
        @Suppress("UNCHECKED_CAST")
        val overrides = secondary as HashMap<Any?, Any?>

        val reflector = b_2()
        reflector.a = LinkedList<Any?>()
        reflector.b = LinkedList<Any?>()
        reflector.c = TypeKey()
        reflector.e = HashMap<Any?, Any?>()

        val tmp = HashMap<Any?, Any?>()
        reflector.d = tmp

        tmp[Any::class.java] = ValueAdapter(1)
        tmp[Collection::class.java] = ValueAdapter(10)
        tmp[MutableList::class.java] = ValueAdapter(10)
        tmp[MutableSet::class.java] = ValueAdapter(13)
        tmp[MutableMap::class.java] = ValueAdapter(12)

        // Boxed and primitive classes share an adapter number, so Int and int are decoded alike.
        tmp[Int::class.javaObjectType] = ValueAdapter(8)
        tmp[Int::class.javaPrimitiveType!!] = ValueAdapter(8)
        tmp[Float::class.javaObjectType] = ValueAdapter(7)
        tmp[Float::class.javaPrimitiveType!!] = ValueAdapter(7)
        tmp[Double::class.javaObjectType] = ValueAdapter(5)
        tmp[Double::class.javaPrimitiveType!!] = ValueAdapter(5)
        tmp[Long::class.javaObjectType] = ValueAdapter(11)
        tmp[Long::class.javaPrimitiveType!!] = ValueAdapter(11)
        tmp[Byte::class.javaObjectType] = ValueAdapter(3)
        tmp[Byte::class.javaPrimitiveType!!] = ValueAdapter(3)
        tmp[Boolean::class.javaObjectType] = ValueAdapter(2)
        tmp[Boolean::class.javaPrimitiveType!!] = ValueAdapter(2)
        tmp[Char::class.javaObjectType] = ValueAdapter(4)
        tmp[Char::class.javaPrimitiveType!!] = ValueAdapter(4)

        tmp[Enum::class.java] = ValueAdapter(6)
        tmp[String::class.java] = ValueAdapter(14)
        tmp[Array::class.java] = ValueAdapter(0)
        tmp[ParsedValue::class.java] = ValueAdapter(9)

        @Suppress("UNCHECKED_CAST")
        val baseMap = primary as HashMap<Any?, Any?>
        // Entries from primary are written after the defaults, so a class found in both uses
        // primary's adapter.
        for (k in baseMap.keys) {
            @Suppress("UNCHECKED_CAST")
            (reflector.d as HashMap<Any?, Any?>)[k as Class<*>] = baseMap[k] as ValueAdapter?
        }

        // Overrides keyed by TypeKey go into a map apart from the class-keyed adapters.
        for (k in overrides.keys) {
            @Suppress("UNCHECKED_CAST")
            (reflector.e as HashMap<Any?, Any?>)[k as TypeKey] = overrides[k] as ValueAdapter?
        }

        val parsed = TextParser(text).parse()
        return reflector.j(parsed, type)
    }

    /**
     * Does nothing without a context; an error while writing is logged, not thrown.
     */
    fun putInt(value: Int, key: String) {
        val ctx = secondary as Context? ?: return
        if (primary == null) {
            primary = getPrefs(ctx)
        }

        val p = primary as SharedPreferences?
        if (p != null) {
            try {
                p.edit().putInt(key, value).apply()
            } catch (e: Exception) {
                CryptoUtils.log(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Unlike putString, a missing context or preferences file throws here.
     */
    fun putEncryptedString(key: String, plain: String) {
        val ctx = secondary as Context? ?: throw Exception("context is null")

        if (primary == null) {
            primary = getPrefs(ctx)
        }

        if (primary == null) {
            throw Exception("sp is null")
        }

        try {
            // empty block: only acquires and releases the holder's class lock
            synchronized(KeystoreHolder::class.java) {}
            // The key store must report itself available before any RSA work starts.
            if (!KeystoreHelper.shared.isAvailable()) {
                throw Exception("keystore encrypt error")
            }

            val crypter = v_2()
            val plainBytes = plain.toByteArray(StandardCharsets.UTF_8)

            // j() runs on each fresh crypter before its cipher is checked; a cipher is built only
            // when none is set.
            crypter.j()
            if (crypter.b == null) {
                // PKCS#1 v1.5 padding limits plaintext to the key size in bytes minus 11, for
                // example 245 bytes with a 2048-bit key; longer input fails in doFinal and is
                // rethrown.
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, crypter.d)
                crypter.b = cipher
            }

            val cipherBytes = crypter.b.doFinal(plainBytes)
            // NO_WRAP gives a single line, which getEncryptedString decodes with the same flag.
            val out = String(Base64.encode(cipherBytes, Base64.NO_WRAP))

            if (TextUtils.isEmpty(out)) {
                throw Exception("rsaCrypter encrypt error")
            }

            val editor = (primary as SharedPreferences).edit()
            editor.putString(key, out)
            editor.apply()
        } catch (e: Exception) {
            CryptoUtils.log(Log.getStackTraceString(e))
            // The error is logged and then rethrown, unlike putString and putInt, which only
            // log.
            throw e
        }
    }

    override fun m(): Activity? {
        return secondary as Activity?
    }

    fun addQueryParam(value: Any?, key: String) {
        val s = StringHelper.joinWith(key, "=", value.toString())
        @Suppress("UNCHECKED_CAST")
        val params = primary as ArrayList<String>
        params.add(s)
    }

    fun getPrefs(ctx: Context?): SharedPreferences? {
        return try {
            val pkg = CryptoUtils.packageTag(ctx!!)
            // The file is "<tag>_tcrypto". Any failure, including a null context, yields null, and
            // callers treat null differently.
            val p = ctx.getSharedPreferences("${pkg}_tcrypto", Context.MODE_PRIVATE)
            // Also stores a result in primary; on failure primary is not touched here, though
            // callers assign the null they get back.
            primary = p
            p
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Opens the sign-in URI from the task in a custom tab when a custom tabs service is installed,
     * otherwise in a browser; when nothing handles VIEW, it passes the activity and app id to
     * zzaer.zzb.
     */
    override fun onComplete(task: Task<Any?>) {
        val activity = primary as GenericIdpActivity
        val appId = secondary as String?
        val intent = Intent("android.intent.action.VIEW")
        // The check uses a bare VIEW intent with no data, so it tests only whether some activity
        // handles that action.
        if (activity.packageManager.resolveActivity(intent, 0) != null) {
            val services: List<ResolveInfo>? = activity.packageManager
                .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
            // Any service answering the custom tabs action counts; no particular browser is
            // chosen.
            if (services != null && !services.isEmpty()) {
                val tabIntent = Intent("android.intent.action.VIEW")
                val holder = DelegatingHolder(27, false)
                if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    val session = Bundle()
                    // A null binder under the session key still marks the intent as a custom tabs
                    // request.
                    session.putBinder("android.support.customtabs.extra.SESSION", null)
                    tabIntent.putExtras(session)
                }
                tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                // When the holder gives no toolbar color, no color extra is added.
                val toolbarColor = holder.toolbarColor
                val colors = Bundle()
                if (toolbarColor != null) {
                    colors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
                }
                tabIntent.putExtras(colors)
                tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                val box = ValueBox(tabIntent, 5)
                Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
                // task.result throws unless the task succeeded, so this path expects a finished,
                // successful task.
                val result = task.result as Uri?
                val launch = box.value as Intent
                launch.setData(result)
                ContextHelper.startActivity(activity, launch, null)
                return
            }
            val browserIntent = Intent("android.intent.action.VIEW", task.result as Uri?)
            browserIntent.putExtra("com.android.browser.application_id", appId)
            Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
            // The application_id extra lets the browser reuse one tab for this app.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // NO_HISTORY keeps the page off the back stack once the user leaves, and NEW_TASK
            // starts the browser in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(browserIntent)
            return
        }
        Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
        zzaer.zzb(activity, appId)
    }

    /**
     * Fails the waiting task with e first, then passes the stored context to o0_2.f.
     */
    override fun onFailure(e: Exception) {
        (primary as TaskCompletionSource<*>).setException(e)
        o0_2.f(secondary as Context?)
    }

    @Throws(Exception::class)
    fun getEncryptedString(key: String): String {
        val ctx = secondary as Context? ?: throw Exception("context is null")

        if (primary == null) {
            primary = getPrefs(ctx)
        }

        if (primary == null) {
            throw Exception("sp is null")
        }

        try {
            // empty block: only acquires and releases the holder's class lock
            synchronized(KeystoreHolder::class.java) {}
            if (!KeystoreHelper.shared.isAvailable()) {
                throw Exception("keystore decrypt error")
            }

            // A missing key reads as an empty string.
            val rawB64 = (primary as SharedPreferences).getString(key, "") ?: ""

            // An empty value, or one holding '_', returns "" without decrypting; '_' is not in the
            // standard Base64 alphabet that putEncryptedString writes.
            if (TextUtils.isEmpty(rawB64) || rawB64.contains("_")) {
                return ""
            }

            val crypter = v_2()
            val decoded = Base64.decode(rawB64, Base64.NO_WRAP)
            // A null result from the crypter fails on !! below and is logged and rethrown like any
            // other error.
            val plainBytes = crypter.b(decoded)
            // String(bytes) uses the platform default charset, UTF-8 on Android, matching the
            // UTF-8 bytes encrypted in putEncryptedString.
            val outValue = String(plainBytes!!)

            if (TextUtils.isEmpty(outValue)) {
                throw Exception("rsaCrypter decrypt error")
            }

            return outValue
        } catch (t: Exception) {
            CryptoUtils.log(Log.getStackTraceString(t))
            throw t
        }
    }

    /**
     * Same rules as putInt: no context means no write, and write errors are only logged.
     */
    fun putString(key: String, value: String) {
        val ctx = secondary as Context? ?: return
        if (primary == null) {
            primary = getPrefs(ctx)
        }

        val p = primary as SharedPreferences?
        if (p != null) {
            try {
                p.edit().putString(key, value).apply()
            } catch (e: Exception) {
                CryptoUtils.log(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Returns "" for no context, no preferences, a missing key or a read error, so an empty stored
     * value looks the same as an absent one.
     */
    fun getString(key: String): String {
        val ctx = secondary as Context? ?: return ""
        if (primary == null) {
            primary = getPrefs(ctx)
        }

        val p = primary as SharedPreferences?
        if (p != null) {
            try {
                // A missing key gives the non-null default, while a non-string value under key
                // throws ClassCastException, caught below.
                return p.getString(key, "")!!
            } catch (e: Exception) {
                CryptoUtils.log(Log.getStackTraceString(e))
                return ""
            }
        }
        return ""
    }

    /**
     * Uses the support fragment when present, else the native one; with neither set, the intent is
     * not started.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val source = primary as FragmentSource
        val support = source.supportFragment as Fragment?
        if (support != null) {
            support.O(intent, requestCode, null)
            return
        }
        val nativeFragment = source.nativeFragment as android.app.Fragment?
        nativeFragment?.startActivityForResult(intent, requestCode)
    }

    fun decryptString(context: Context, cipherText: String): String {
        synchronized(this) {
            // As in encryptString, this puts the Mac into secondary, so a value stored in an
            // earlier run can be read before anything is encrypted in this one.
            this.initHmac(context)
            try {
                val key = this.getOrCreateAesKey()
                // Parsing runs inside the try, so a parse failure also surfaces as
                // CryptoException.
                val parts = PayloadParser.parse(cipherText)

                val hmac = secondary as Mac?
                    ?: throw UninitializedPropertyAccessException("lateinit property hmac has not been initialized")
                // The tag is checked before the cipher runs, so altered ciphertext or IV never
                // reaches doFinal.
                verifyMac(parts, hmac)

                // The IV from the payload must be passed back; CBC with any other IV garbles the
                // first block.
                val spec = IvParameterSpec(parts.c as ByteArray)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, key, spec)

                val plaintext = cipher.doFinal(parts.b as ByteArray)
                // UTF-8 on both sides, so encryptString followed by decryptString returns the
                // original text.
                return String(plaintext, Charsets.UTF_8)
            } catch (e: Exception) {
                throw CryptoException("Failed to decrypt", e)
            }
        }
    }

    /**
     * Turns the site-key lookup into a reCAPTCHA client task cached per tenant; lookup failures
     * come back as failed tasks rather than thrown exceptions.
     */
    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception = task.exception
            // A failed task must carry an exception with a message before it is wrapped in
            // AuthTaskException.
            Preconditions.checkNotNull(exception)
            val message = exception!!.message
            Preconditions.checkNotNull(message)
            return Tasks.forException<Any?>(AuthTaskException(message))
        }
        val result = task.result as zzahs
        val siteKeyPath = result.zza()
        if (zzac.zzc(siteKeyPath)) {
            val text = StringHelper.concat(
                "No Recaptcha Enterprise siteKey configured for tenant/project ",
                primary as String?
            )
            return Tasks.forException<Any?>(AuthTaskException(text))
        }
        val parts: List<String> = zzt.zza('/').zza(siteKeyPath as CharSequence)
        // Only a list of exactly four parts is accepted, and its fourth element is the key; any
        // other count leaves siteKey null and fails below.
        val siteKey: String? = if (parts.size != 4) null else parts[3]
        if (TextUtils.isEmpty(siteKey)) {
            val text = StringHelper.concat("Invalid siteKey format ", siteKeyPath)
            return Tasks.forException<Any?>(Exception(text))
        }
        if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (primary as String?))
        }
        val store = secondary as w_2
        val app = store.d as AppInstance
        // The app is checked before its application context is used.
        app.ensureNotDeleted()
        val application = app.applicationContext as Application
        val clientTask: Task<RecaptchaTasksClient> = Recaptcha.fetchTaskClient(application, siteKey!!)
        val tenant = primary as String?
        synchronized(store.a) {
            store.c = result
            @Suppress("UNCHECKED_CAST")
            (store.b as HashMap<Any?, Any?>)[tenant] = clientTask
            return clientTask
        }
    }

    override fun toString(): String {
        when (kind) {
            2 -> return StringHelper.appendAndClose(
                StringBuilder("GetFriendsResponse{groups=").append(primary as ArrayList<*>?)
                    .append(", nextPageRequestToken='"),
                secondary as String?,
                "'}"
            )

            7 -> {
                val builder = StringBuilder(100)
                builder.append(secondary!!.javaClass.simpleName)
                builder.append('{')
                val params = primary as ArrayList<*>
                val size = params.size
                // Separators go only between items: entries "a=1" and "b=2" with secondary of
                // class Foo give Foo{a=1, b=2}.
                for (i in 0 until size) {
                    builder.append(params[i] as String?)
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }

            23 -> return "Bounds{lower=" + (primary as EdgeInsets?) + " upper=" + (secondary as EdgeInsets?) + "}"

            26 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as GroupNode
                var entry = head.next
                var hasEntries = false
                // Walks from head.next back to the head, most recently used group first, printing
                // each group as {key:count}.
                while (!entry.equals(head)) {
                    builder.append('{')
                    builder.append(entry.key)
                    builder.append(':')
                    val values = entry.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    entry = entry.next
                    hasEntries = true
                }
                if (hasEntries) {
                    // The trailing ", " is cut only when a group was printed: one key k with two
                    // values gives GroupedLinkedMap( {k:2} ).
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }

            28 -> {
                val row = primary as SolverRow?
                var s = "[ "
                if (row != null) {
                    // Exactly nine weights are printed, so weights must hold at least nine
                    // entries.
                    for (i in 0 until 9) {
                        s = TextBuilders.startWith(s).append(row.weights[i]).append(" ").toString()
                    }
                }
                return TextBuilders.appendTo(s, "] ").append(row).toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * Same parent-first order as dispatchCreate.
     */
    fun dispatchConfigurationChanged(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchConfigurationChanged(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchActivityStopped(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchActivityStopped(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first order as dispatchCreate.
     */
    fun dispatchLowMemory(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchLowMemory(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchMenuItemSelected(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchMenuItemSelected(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchMenuClosed(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchMenuClosed(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    fun dispatchPrimaryNavigationChanged(flag: Boolean) {
        val controller = secondary as p0_2
        if (controller.w != null) {
            controller.w!!.k().m.dispatchPrimaryNavigationChanged(true)
        }
        val callbacks = primary as CopyOnWriteArrayList<*>
        val it = callbacks.iterator()
        if (it.hasNext()) {
            if (it.next() != null) throw ClassCastException()
            if (flag) throw NullPointerException()
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Public and mutable, so code outside getInstance can replace or clear it.
         */
        @JvmField
        var instance: SecureStore? = null

        @JvmStatic
        fun getInstance(context: Context): SecureStore {
            synchronized(SecureStore::class.java) {
                if (instance == null) {
                    val store = SecureStore(0, false)
                    store.secondary = context.applicationContext
                    instance = store
                }
                return instance!!
            }
        }

        @JvmStatic
        fun computeHmac(hmac: Mac, encrypted: ByteArray, iv: ByteArray): ByteArray {
            val data = Arrays.copyOf(encrypted, encrypted.size + iv.size)
            System.arraycopy(iv, 0, data, encrypted.size, iv.size)
            return hmac.doFinal(data)
        }

        @JvmStatic
        fun verifyMac(parts: s0_2, hmac: Mac) {
            val calculated = computeHmac(hmac, parts.b as ByteArray, parts.c as ByteArray)
            // MessageDigest.isEqual takes time that does not depend on where the first differing
            // byte is, so timing does not show how much of the tag matched.
            if (!MessageDigest.isEqual(calculated, parts.d as ByteArray)) {
                throw SecurityException("Cipher text has been tampered with.")
            }
        }
    }
}
