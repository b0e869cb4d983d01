/*
 * Owns nine LogChannel instances, one per severity and monitoring kind, all reached through log.
 * ensureInitialized throws IllegalStateException reading "Component not created" when given null
 * channels.
 */
package measurement

class MeasurementCore {
    val log = Channels()

    class Channels {
        val debug = LogChannel()
        val error = LogChannel()
        val errorMonitored = LogChannel()
        val errorNotMonitored = LogChannel()
        val verbose = LogChannel()
        val warn = LogChannel()
        val warnMonitored = LogChannel()
        val warnNotMonitored = LogChannel()
        val info = LogChannel()
    }

    companion object {
        fun ensureInitialized(log: Channels?) {
            checkNotNull(log) { "Component not created" }
        }
    }
}
