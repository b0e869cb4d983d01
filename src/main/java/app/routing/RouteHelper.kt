/*
 * describe formats a response as its code then message; containsDomain checks list membership.
 */
package app.routing

import network.RouteResponse

object RouteHelper {
    fun describe(result: RouteResponse): Any? = "${result.response.code} ${result.response.message}"

    fun containsDomain(domain: String?, domains: List<*>) = domains.contains(domain)
}
