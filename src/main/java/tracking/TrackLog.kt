/*
 * Logs info messages and throwables to the Android log under the tag TrackLog.
 */
package tracking

import android.util.Log

object TrackLog {
    const val TAG = "TrackLog"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
