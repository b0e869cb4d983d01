package measurement

import com.google.android.gms.measurement.internal.zzoh
import java.util.ArrayDeque

// Registers trigger URIs one at a time through register; a failure comes back to
// SecureStore(kind, trigger, registrar).onRegisterTriggerFailure.
class TriggerRegistrar(@JvmField val host: Any?, private val register: (zzoh) -> Unit) {
    var registering = false
    var backgroundRestricted = false
    var retryDelaySeconds = 1
    var retryRunner: DelayedRunner? = null
    private val pending = ArrayDeque<zzoh>()

    // Everything here runs on the caller's thread.
    fun checkOnWorker() {}

    fun pendingTriggers(): MutableCollection<zzoh> = pending

    fun registerNext() {
        if (registering) return
        val next = pending.poll() ?: return
        registering = true
        register(next)
    }
}
