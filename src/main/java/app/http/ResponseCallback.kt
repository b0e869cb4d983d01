/*
 * Receives either a failure throwable or a response for a RouteClient call.
 */
package app.http

interface ResponseCallback {
    fun onFailure(call: RouteClient, t: Throwable)

    fun onResponse(call: RouteClient, response: RouteResponse)
}
