package measurement

// The two-value form takes the value first and the message second; the others take the message first.
class LogChannel {
    val entries = ArrayList<String>()

    fun write(message: Any?) = add(message)

    fun write(value: Any?, message: Any?) = add(message, value)

    fun write(message: Any?, a: Any?, b: Any?) = add(message, a, b)

    fun write(message: Any?, a: Any?, b: Any?, c: Any?) = add(message, a, b, c)

    private fun add(message: Any?, vararg values: Any?) {
        entries.add(if (values.isEmpty()) "$message" else "$message: ${values.joinToString()}")
    }
}
