/*
 * Logs messages at error level and returns the context's package name.
 */
package util

import android.content.Context
import android.util.Log

object CryptoUtils {
    fun log(message: String) {
        Log.e("CryptoUtils", message)
    }

    fun packageTag(context: Context): String = context.packageName
}
