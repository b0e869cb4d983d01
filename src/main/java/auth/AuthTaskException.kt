/*
 * An exception that carries only a message, which may be null.
 */
package auth

class AuthTaskException(message: String?) : Exception(message)
