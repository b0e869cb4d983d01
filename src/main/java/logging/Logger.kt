/*
 * Writes warnings and errors to the Android log under the tag "Logger".
 */
package logging

import android.util.Log

object Logger {
    fun warning(message: String) {
        Log.w("Logger", message)
    }

    fun error(message: String, t: Throwable) {
        Log.e("Logger", message, t)
    }
}
