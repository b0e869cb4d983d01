/*
 * Reads one JSON value from the start of text with JSONTokener and wraps it; empty text throws
 * JSONException.
 */
package parse

import org.json.JSONTokener

class TextParser(private val text: String) {
    fun parse(): ParsedValue = ParsedValue(JSONTokener(text).nextValue())
}
