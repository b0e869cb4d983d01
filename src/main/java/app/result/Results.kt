/*
 * Marks a failure by wrapping its exception, so it can travel as Any.
 */
package app.result

object Results {
    class Failure(val exception: Throwable)

    fun createFailure(exception: Throwable): Any = Failure(exception)
}
