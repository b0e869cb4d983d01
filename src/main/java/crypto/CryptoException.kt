/*
 * A crypto failure with a message and the exception that caused it.
 */
package crypto

class CryptoException(message: String, cause: Exception) : Exception(message, cause)
