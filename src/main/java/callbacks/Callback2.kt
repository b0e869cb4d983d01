/*
 * Single-method callback that receives a completion value.
 */
package callbacks

fun interface Callback2 {
    fun complete(value: Any?)
}
