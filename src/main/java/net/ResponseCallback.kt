/*
 * Receives either a failure throwable or a parsed HttpResult for an HttpCall.
 */
package net

interface ResponseCallback {
    fun onFailure(call: HttpCall, t: Throwable)

    fun onResponse(call: HttpCall, result: HttpResult)
}
