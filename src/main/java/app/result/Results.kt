package app.result

object Results {
    class Failure(@JvmField val exception: Throwable)

    fun createFailure(exception: Throwable): Any = Failure(exception)
}
