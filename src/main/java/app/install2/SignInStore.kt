/*
 * Reads string values from the sign-in preferences under a lock, through one instance per process
 * built on the application context. restoreAccount looks up the default account id first and then
 * the record keyed by prefix and that id.
 */
package app.install2

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock

// The signed-in account and its options, as stored in preferences.
class SignInStore private constructor(context: Context) {
    val lock = ReentrantLock()
    val prefs: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    fun getValue(key: String): String? {
        lock.lock()
        try {
            return prefs.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    // The stored default account, as JSON.
    fun restoreAccount(): String? {
        // With no default id stored there is nothing to look up.
        val accountId = getValue("defaultGoogleSignInAccount") ?: return null
        return getValue(keyFor("googleSignInAccount", accountId))
    }

    companion object {
        private var instance: SignInStore? = null

        @Synchronized
        fun getInstance(context: Context): SignInStore =
            instance ?: SignInStore(context.applicationContext).also { instance = it }

        /**
         * For example prefix googleSignInAccount and id 42 give googleSignInAccount:42; a null id
         * gives the text null.
         */
        fun keyFor(prefix: String, id: String?) = "$prefix:$id"
    }
}
