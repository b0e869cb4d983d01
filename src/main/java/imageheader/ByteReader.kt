/*
 * Reads raw bytes, unsigned shorts and single bytes, and skips ahead.
 */
package imageheader

interface ByteReader {
    fun readFully(buffer: ByteArray?, length: Int): Int
    fun readUnsignedShort(): Int
    fun skip(n: Long): Long
    fun readByte(): Short
}
