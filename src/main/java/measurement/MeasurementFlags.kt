/*
 * Named flags with fixed defaults; get ignores appId and returns the default, for example true for
 * CLASSIFY_TRIGGER_ERRORS.
 */
package measurement

class MeasurementFlags(@JvmField val name: String, private val defaultValue: Any?) {
    fun get(appId: Any?): Any? = defaultValue

    companion object {
        @JvmField
        val CLASSIFY_TRIGGER_ERRORS = MeasurementFlags("measurement.classify_trigger_errors", true)

        @JvmField
        val TRIGGER_RETRY_LIMIT = MeasurementFlags("measurement.trigger_retry_limit", 16)
    }
}
