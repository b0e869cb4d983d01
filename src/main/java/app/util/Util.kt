package app.util

object Util {
    @JvmField
    val CHARS = "0123456789abcdef".toCharArray()
}
