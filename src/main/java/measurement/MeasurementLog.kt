package measurement

// A value marked as safe to put in the measurement log.
class MeasurementLog(private val text: String?) {
    override fun toString() = text.toString()

    companion object {
        @JvmStatic
        fun wrap(text: String?): Any? = MeasurementLog(text)
    }
}
