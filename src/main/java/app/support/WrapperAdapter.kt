/*
 * Provides many unrelated behaviours behind one class: the constructor sets kind and target, and
 * most methods cast target to the one type they need. A method called on an adapter built for
 * another kind fails with ClassCastException. Covered paths include log routing for a measurement
 * core, install-referrer callbacks, consent maps and their string form, popup submenu timing,
 * telemetry sends and byte reading from an InputStream. kind also selects the output of toString.
 * No state is shared between instances except what callers place in target.
 */
package app.support

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.s0_2
import androidx.appcompat.widget.f2_2
import androidx.appcompat.widget.w3_2
import androidx.emoji2.text.p_2

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.transsion.athena.attribution.ReferrerTask

import java.io.InputStream
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.CountDownLatch

import accessibility.LegacyNodeProvider
import accessibility.ModernNodeProvider
import accessibility.NodeInfo
import appevents.EventLoggerCore
import content.ContentInfoAccess
import executor.TaskExecutor
import imageheader.ByteReader
import imageheader.EndOfStreamException
import inputcontent.PlatformInputContent
import load.JobListener
import load.LoadJob
import pooling.PayloadFactory
import sdk.SdkConfig
import telemetry.TelemetryServiceClient
import telemetry.TelemetryServiceProxy
import textsupport.TextViewWrapper
import tracking.TrackLog
import transform.Node
import transform.OffsetNode
import transform.OffsetSource
import transform.TerminalNode

import measurement.ConsentSource
import measurement.ConsentType
import measurement.EventSink
import measurement.LogChannel
import measurement.LogRelay
import measurement.MeasurementCore
import measurement.MeasurementService

/**
 * Shared adapter whose behaviour depends on [kind]; [target] holds the object the
 * selected behaviour works on.
 */
open class WrapperAdapter(
    @JvmField var target: Any?,
    @JvmField var kind: Int
) : f2_2, ContentInfoAccess, PayloadFactory, InstallReferrerStateListener, zzr, EventSink, OnCompleteListener<Any?>,
    ByteReader, RemoteCall<TelemetryServiceClient, TaskCompletionSource<Any?>> {

    constructor(view: TextView) : this(TextViewWrapper(view), 3)

    constructor(logger: EventLoggerCore) : this(logger, 4)

    /**
     * Picks the target from kind: 14, 16 and 21 get empty collections and 10 gets null. Any other
     * kind gets an accessibility node provider bound to this adapter, with the modern one on API
     * 26 and up.
     */
    constructor(kind: Int) : this(null, kind) {
        target = when (kind) {
            14 -> ArrayDeque<Any?>()
            16 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            21 -> HashMap<Any?, Any?>()
            10 -> null
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ModernNodeProvider(this) else LegacyNodeProvider(this)
        }
    }

    /**
     * Kinds 15 and 20 keep their value, and 20 stores the application context after null checks.
     * Every other kind is rewritten to 4, so toString and later callers see the logger form.
     */
    constructor(context: Context, kind: Int) : this(null, kind) {
        target = when (kind) {
            15 -> p_2(context, false)
            20 -> {
                Preconditions.checkNotNull(context)
                context.applicationContext.also { Preconditions.checkNotNull(it) }
            }
            else -> {
                // Any other kind becomes the event-logger form.
                this.kind = 4
                EventLoggerCore(context, null)
            }
        }
    }

    /**
     * Copies the entries into a new map, so later putPriority or putLevel calls do not change the
     * caller's map.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(null, 16) {
        target = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply { putAll(map) }
    }

    /**
     * Uses the platform input-content type from API 25 and up, otherwise the s0_2 form; kind is 8
     * either way.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) PlatformInputContent(uri, description, linkUri)
        else s0_2(uri, description, linkUri, 21),
        8
    )

    constructor(info: ContentInfo) : this(info, 6)

    /**
     * Chooses a log channel from type and the two flags, then writes up to three args. For
     * example, type 2 with flag true goes to errorMonitored, and type 3 falls through to info.
     */
    override fun zza(type: Int, name: String?, args: List<Any?>, flag: Boolean, flag2: Boolean) {
        val log = ((target as LogRelay).host as MeasurementCore).log
        MeasurementCore.ensureInitialized(log)
        val sink: LogChannel = when (type - 1) {
            0 -> log.debug
            1 -> if (flag) log.errorMonitored else if (!flag2) log.errorNotMonitored else log.error
            3 -> log.verbose
            4 -> if (flag) log.warnMonitored else if (!flag2) log.warnNotMonitored else log.warn
            else -> log.info
        }
        // One arg is written before name, while two or three follow it. No args, or more than
        // three, writes name alone and drops the args.
        when (args.size) {
            1 -> sink.write(args[0], name)
            2 -> sink.write(name, args[0], args[1])
            3 -> sink.write(name, args[0], args[1], args[2])
            else -> sink.write(name)
        }
    }

    /**
     * Only OK reads the referrer; the other two codes just log, and unknown codes do nothing in
     * the try.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val ref = target as ReferrerTask
        try {
            when (responseCode) {
                InstallReferrerResponse.OK -> {
                    TrackLog.info("InstallReferrerResponse.OK")
                    ReferrerTask.a(ref, ref.c.installReferrer)
                    ref.d()
                }
                InstallReferrerResponse.SERVICE_UNAVAILABLE -> TrackLog.info("InstallReferrerResponse.SERVICE_UNAVAILABLE")
                InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> TrackLog.info("InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
            }
        } catch (e: Exception) {
            TrackLog.error(e)
        } finally {
            // Runs for every response code and after an exception, so the connection never stays
            // open. Other codes are only closed.
            ref.c?.endConnection()
        }
    }

    /**
     * Ends the connection through the task's c, which is null-checked, so a disconnect before
     * setup is tolerated.
     */
    override fun onInstallReferrerServiceDisconnected() {
        val ref = target as ReferrerTask
        ref.c?.endConnection()
    }

    /**
     * An empty or null appId cannot be routed, so it is logged as an error when a core exists, and
     * the event is dropped.
     */
    override fun onEvent(appId: String?, message: String?, bundle: Bundle?) {
        val service = target as MeasurementService
        if (TextUtils.isEmpty(appId)) {
            val core = service.core
            if (core != null) {
                val log = core.log
                MeasurementCore.ensureInitialized(log)
                log.error.write(message, "AppId not known when logging event")
            }
        } else {
            // Valid events go to the service worker as a kind-9 DeferredAction rather than running
            // on the caller's thread.
            service.worker().runTask(DeferredAction(9, this, appId, message, bundle))
        }
    }

    /**
     * Terminal nodes pass through unchanged. Others are wrapped with the negated offset, so an
     * offset of 5 yields OffsetNode(-5, node).
     */
    fun negate(node: Node): Node {
        if (node is TerminalNode) return node
        return OffsetNode(-(target as OffsetSource).offset(), node)
    }

    /**
     * Maps a priority to a consent source: -30 gives TCF, -20 and 0 give API, and an unlisted
     * value such as 25 gives UNSET.
     */
    fun putPriority(type: ConsentType, priority: Int) {
        val source = when (priority) {
            -30 -> ConsentSource.TCF
            -20, 0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    fun putLevel(type: ConsentType, level: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>)[type] = level
    }

    /**
     * Builds a LoadJob from the w3_2 fields a to f and i in that order; a field of the wrong type
     * throws at its cast.
     */
    override fun buildPayload(): LoadJob {
        val config = target as w3_2
        return LoadJob(
            config.a as TaskExecutor,
            config.b as TaskExecutor,
            config.c as TaskExecutor,
            config.d as TaskExecutor,
            config.e as JobListener,
            config.f as JobListener,
            config.i as s0_2
        )
    }

    /**
     * Cancels only callbacks posted with this menu as token, which are the delayed actions queued
     * by c.
     */
    override fun f(menu: MenuModel?, item: MenuItem?) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Clears every pending callback, then schedules a DeferredAction 200 ms ahead that carries the
     * shown menu after the given one. That menu is null when the given one is last.
     */
    override fun c(menu: MenuModel?, item: MenuEntry?) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val menus = popup.shownMenus
        val index = menus.indexOfFirst { (it as PopupMenuInfo).menu === menu }
        // A menu that is not among the shown menus schedules nothing.
        if (index == -1) return
        val nextIndex = index + 1
        val next = if (nextIndex < menus.size) {
            menus[nextIndex] as PopupMenuInfo
        } else null
        // Posting with menu as token lets f cancel this action alone.
        handler.postAtTime(DeferredAction(0, this, next, item, menu), menu, SystemClock.uptimeMillis() + 200)
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun getClip() = (target as ContentInfo).clip

    override fun getSource() = (target as ContentInfo).source

    override fun getFlags() = (target as ContentInfo).flags

    /**
     * Writes the telemetry data into a parcel and sends it as the first transaction code. The task
     * is completed with null only after the send returns, so a throw leaves it unset.
     */
    override fun accept(remoteClient: TelemetryServiceClient, task: TaskCompletionSource<Any?>) {
        val client = remoteClient.service as TelemetryServiceProxy

        val data = target as TelemetryData
        val parcel = client.zaa()
        zac.zac(parcel, data)
        client.zad(IBinder.FIRST_CALL_TRANSACTION, parcel)

        task.setResult(null)
    }

    /**
     * Releases a thread waiting on the latch once the task finishes, whether it succeeded or
     * failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as CountDownLatch).countDown()
    }

    fun findOption(index: Int): NodeInfo? {
        return null
    }

    fun lookupOption(index: Int): NodeInfo? {
        return null
    }

    fun handleCommand(command: Int, arg: Int, extras: Bundle?): Boolean {
        return false
    }

    /**
     * Events are dropped while SdkConfig has event logging turned off.
     */
    fun logEvent(name: String?, bundle: Bundle?) {
        if (SdkConfig.isEventLoggingEnabled()) {
            (target as EventLoggerCore).logEvent(name, bundle)
        }
    }

    /**
     * Kind 6 wraps the target text, and kind 16 encodes the consent map.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> "ContentInfoCompat{$target}"
            16 -> {
                // The output is "1" followed by one code per ConsentType, in enum order, so a map
                // holding one of two types gives "1" plus its code plus UNSET's code.
                val sb = StringBuilder("1")
                for (type in ConsentType.values()) {
                    val source = (target as EnumMap<ConsentType, ConsentSource>)[type] ?: ConsentSource.UNSET
                    sb.append(source.code)
                }
                sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Loops because a single read may return fewer bytes than asked. If 4 bytes arrive and then
     * -1, it returns 4. It throws only when end of stream comes before any byte.
     */
    override fun readFully(buffer: ByteArray?, length: Int): Int {
        var counter = 0
        var read = 0
        while (counter < length) {
            read = (target as InputStream).read(buffer, counter, length - counter)
            if (read == -1) break
            counter += read
        }
        if (counter == 0 && read == -1) {
            throw EndOfStreamException()
        }
        return counter
    }

    /**
     * Big-endian: bytes 0x12 then 0x34 give 0x1234, which is 4660.
     */
    override fun readUnsignedShort(): Int {
        return readByte().toInt() shl 8 or readByte().toInt()
    }

    /**
     * Returns how many bytes were passed over, which is 0 for negative n.
     */
    override fun skip(n: Long): Long {
        val inputStream = target as InputStream
        if (n < 0) return 0
        var skipped = n
        var count: Long
        while (skipped > 0) {
            count = inputStream.skip(skipped)
            // When skip makes no progress, one read tells real end of stream apart from a stalled
            // skip, and a byte read counts as one skipped.
            if (count <= 0) {
                if (inputStream.read() == -1) break
                count = 1
            }
            skipped -= count
        }
        return n - skipped
    }

    /**
     * Throws at end of stream instead of returning -1, so callers never see a negative byte value.
     */
    override fun readByte(): Short {
        val value = (target as InputStream).read()
        if (value == -1) {
            throw EndOfStreamException()
        }
        return value.toShort()
    }

}
