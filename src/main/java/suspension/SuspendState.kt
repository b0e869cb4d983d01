/*
 * Exposes the Kotlin marker value that a suspending call returns when it suspends.
 */
package suspension

object SuspendState {
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
