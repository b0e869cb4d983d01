/*
 * Signals that a stream ended before the needed bytes were read.
 */
package imageheader

class EndOfStreamException : Exception("Unexpected end of stream")
