/*
 * Turns a ParsedValue holding JSON data into a value of the requested class, picking the
 * conversion by the kind fixed at construction. Arrays convert each element back through the
 * reader with the component type, while lists, maps and sets go through plain, which unwraps
 * nested JSON into Kotlin collections.
 */
package adapters

import androidx.recyclerview.widget.b_2
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject
import parse.ParsedValue

// Converts a parsed value to one kind of class; the kinds are those SecureStore.decode registers.
class ValueAdapter(private val kind: Int) {
    fun convert(parsed: Any?, type: Class<*>, reader: b_2): Any? {
        // Kind 9 returns its input untouched, even when it is not a ParsedValue.
        if (kind == 9) return parsed
        val raw = (parsed as ParsedValue).raw
        // A Kotlin null and a JSON null both give null before any kind is applied.
        if (raw == null || raw == JSONObject.NULL) return null
        // Lazy, so only numeric kinds parse; a raw "12" becomes BigDecimal 12 and then Int 12,
        // while non-numeric text throws NumberFormatException.
        val number by lazy { raw as? Number ?: BigDecimal(raw.toString()) }
        return when (kind) {
            0 -> {
                val items = raw as JSONArray
                val out = java.lang.reflect.Array.newInstance(type.componentType, items.length())
                for (i in 0 until items.length()) {
                    java.lang.reflect.Array.set(out, i, reader.j(ParsedValue(items.get(i)), type.componentType))
                }
                out
            }
            // Accepts a Boolean, or exactly the text true or false; any other text throws.
            2 -> raw as? Boolean ?: raw.toString().toBooleanStrict()
            3 -> number.toByte()
            // single throws unless the text is exactly one character long.
            4 -> raw.toString().single()
            5 -> number.toDouble()
            6 -> java.lang.Enum.valueOf(type as Class<out Enum<*>>, raw.toString())
            7 -> number.toFloat()
            8 -> number.toInt()
            10 -> plain(raw) as List<*>
            11 -> number.toLong()
            12 -> plain(raw) as Map<*, *>
            13 -> LinkedHashSet(plain(raw) as List<*>)
            14 -> raw.toString()
            else -> plain(raw)
        }
    }

    /**
     * JSON null at any depth becomes null, and objects keep the order their keys() iterator gives.
     */
    private fun plain(raw: Any?): Any? = when (raw) {
        JSONObject.NULL -> null
        is JSONArray -> (0 until raw.length()).map { plain(raw.get(it)) }
        is JSONObject -> raw.keys().asSequence().associateWith { plain(raw.get(it)) }
        else -> raw
    }
}
