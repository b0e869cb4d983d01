/*
 * A runnable that does one of two deferred jobs picked by kind; any other kind does nothing.
 */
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
            0 -> {
                (a as PopupMenuInfo?)?.menu?.close(false)
                val item = b as MenuEntry
                if (item.isEnabled() && item.hasSubMenu()) (c as MenuModel).performItemAction(item, 0)
            }
            // Kind 9 queues an event name, a second string and a bundle on the measurement
            // service.
            9 -> (adapter.target as MeasurementService).events.add(Triple(a as String, b as String?, c as Bundle?))
        }
    }
}
