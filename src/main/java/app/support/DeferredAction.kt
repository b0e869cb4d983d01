package app.support

import android.os.Bundle
import measurement.MeasurementService

class DeferredAction(
    private val kind: Int,
    private val adapter: WrapperAdapter,
    private val a: Any?,
    private val b: Any?,
    private val c: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (adapter.target as CascadingPopup).opened = a as PopupMenuInfo?
            9 -> (adapter.target as MeasurementService).events.add(Triple(a as String, b as String?, c as Bundle?))
        }
    }
}
