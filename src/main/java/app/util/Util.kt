package app.util

object Util {
    val CHARS = "0123456789abcdef".toCharArray()
}
