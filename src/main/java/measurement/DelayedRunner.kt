package measurement

import android.os.Handler
import android.os.Looper

// Runs the registrar's next registration after a delay; a new schedule replaces the pending one.
class DelayedRunner(private val registrar: TriggerRegistrar, host: MeasurementHost, kind: Int) {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(delayMillis: Long) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ registrar.registerNext() }, delayMillis)
    }
}
