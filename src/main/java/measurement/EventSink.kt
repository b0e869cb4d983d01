/*
 * Callback that receives an event name and parameters, either of which may be null, for an app id.
 */
package measurement

import android.os.Bundle

interface EventSink {
    fun onEvent(appId: String?, name: String?, params: Bundle?)
}
