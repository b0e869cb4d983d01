/*
 * Records each logged event name and its parameters in memory in call order, ignoring the context
 * and app id.
 */
package appevents

import android.content.Context
import android.os.Bundle

class EventLoggerCore(context: Context, appId: String?) {
    val events = ArrayList<Pair<String?, Bundle?>>()

    fun logEvent(name: String?, params: Bundle?) {
        events.add(name to params)
    }
}
