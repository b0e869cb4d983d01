/*
 * An app handle whose ensureValid throws IllegalStateException once deleted is set.
 */
package app.firebase

import android.content.Context

class FirebaseAppHandle(val context: Context, val name: String) {
    @Volatile
    var deleted = false

    fun ensureValid() = check(!deleted) { "FirebaseApp $name was deleted" }
}
