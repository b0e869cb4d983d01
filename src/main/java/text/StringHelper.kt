/*
 * String joining helpers; a null second argument or text is written as "null", so concat("a",
 * null) gives "anull".
 */
package text

object StringHelper {
    fun joinWith(first: String, separator: String, second: String) = first + separator + second

    fun concat(first: String, second: String?) = first + second

    fun appendAndClose(builder: StringBuilder, text: String?, close: String) = builder.append(text).append(close).toString()
}
