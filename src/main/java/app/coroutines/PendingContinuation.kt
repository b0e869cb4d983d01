package app.coroutines

import app.result.Results
import kotlin.coroutines.Continuation

// Resumes a suspended call with a value, or with the exception of a Results failure.
class PendingContinuation(private val continuation: Continuation<Any?>) {
    fun resumeWith(result: Any?) {
        continuation.resumeWith(if (result is Results.Failure) Result.failure(result.exception) else Result.success(result))
    }
}
