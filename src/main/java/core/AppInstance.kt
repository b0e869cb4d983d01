/*
 * An app instance whose ensureNotDeleted throws once deleted is set.
 */
package core

import android.content.Context

class AppInstance(val applicationContext: Context) {
    @JvmField
    var deleted = false

    fun ensureNotDeleted() = check(!deleted) { "AppInstance was deleted" }
}
