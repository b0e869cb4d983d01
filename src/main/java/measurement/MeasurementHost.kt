/*
 * Gives measurement code flag lookup, warning and error channels on the Android log, and trigger
 * URI storage in private shared preferences. TriggerUris.save writes parallel comma-joined lists
 * of source ids and timestamps, and uriSources reads them back as a SparseArray from id to
 * timestamp. The companion checks throw IllegalStateException reading "Component not created" on
 * null.
 */
package measurement

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SparseArray

class MeasurementHost(context: Context, private val appId: String?) {
    @JvmField
    val config = Config()

    @JvmField
    val log = Logs()

    @JvmField
    val prefs = Prefs(context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE))

    fun identity() = this

    fun appId() = appId

    class Config {
        @JvmField
        val overrides = HashMap<MeasurementFlags, Any?>()

        /**
         * A non-null override beats the default even when it is false, and only Boolean true
         * enables the flag, so a stored override of 16 reads as disabled.
         */
        fun isEnabled(appId: String?, flag: MeasurementFlags) = (overrides[flag] ?: flag.get(appId)) == true
    }

    class Channel(private val priority: Int) {
        fun log(message: String, a: Any?, b: Any?) = Log.println(priority, "Measurement", "$message: $a, $b")

        fun logDetailed(message: String, a: Any?, b: Any?, c: Any?) =
            Log.println(priority, "Measurement", "$message: $a, $b, $c")
    }

    class Logs {
        @JvmField
        val warnings = Channel(Log.WARN)

        @JvmField
        val errors = Channel(Log.ERROR)
    }

    // uriSources and uriTimestamps are kept as comma-separated lists.
    class Prefs(private val store: android.content.SharedPreferences) {
        @JvmField
        val triggerUris = TriggerUris()

        fun uriSources(): Any? {
            val keys = read("uriSources")
            val times = read("uriTimestamps")
            val map = SparseArray<Long>()
            // Pairs entries by position, so sources "3,7" with timestamps "100,200" give {3: 100,
            // 7: 200}; fewer timestamps than sources throws IndexOutOfBoundsException.
            for (i in keys.indices) map.put(keys[i].toInt(), times[i])
            return map
        }

        private fun read(name: String) = store.getString(name, "")!!.split(',').filter { it.isNotEmpty() }.map { it.toLong() }

        inner class TriggerUris {
            fun save(bundle: Bundle) {
                store.edit().putString("uriSources", bundle.getIntArray("uriSources")!!.joinToString(","))
                    .putString("uriTimestamps", bundle.getLongArray("uriTimestamps")!!.joinToString(",")).apply()
            }
        }
    }

    companion object {
        @JvmStatic
        fun ensureLogReady(log: Logs?) = checkNotNull(log) { "Component not created" }

        @JvmStatic
        fun ensurePrefsReady(prefs: Prefs?) = checkNotNull(prefs) { "Component not created" }
    }
}
