/*
 * Starts an activity from a context, passing the options bundle along unchanged.
 */
package compat

import android.content.Context
import android.content.Intent
import android.os.Bundle

object ContextHelper {
    fun startActivity(context: Context, intent: Intent, options: Bundle?) = context.startActivity(intent, options)
}
