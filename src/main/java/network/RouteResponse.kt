/*
 * Pairs an okhttp Response, already closed once RouteClient.execute returns, with its parsed body.
 */
package network

import okhttp3.Response

class RouteResponse(val response: Response, val body: Any?)
