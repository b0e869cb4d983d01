/*
 * Holds a handler and a refresh task that must be set before first use, plus verbose logging.
 */
package app.token

import android.os.Handler
import android.util.Log
import app.refresh.RefreshTask

class TokenRefresher {
    lateinit var handler: Handler
    lateinit var refreshTask: RefreshTask

    object LOGGER {
        fun log(message: String) = Log.v("TokenRefresher", message)
    }
}
