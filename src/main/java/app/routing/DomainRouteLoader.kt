/*
 * Fetches a route result for one DomainConfig through the injected RouteClient, as a Supplier
 * whose get runs either the domain-route test or the backup-route load depending on kind. Both
 * paths execute the client once. Each logs a non-successful HTTP response with its description but
 * still uses the parsed body, and each turns an exception into a null result. The test path also
 * discards the body when the returned domain list no longer contains the configured domain.
 */
package app.routing

import network.RouteClient
import network.RouteResponse
import inject.Supplier
import okhttp3.Response
import routes.DomainConfig
import routes.RouteResult
import logging.Logger
import java.text.MessageFormat

class DomainRouteLoader(
    owner: RouteHelper,
    private val client: RouteClient,
    private val domain: DomainConfig,
    private val kind: Int
) : Supplier {

    // kind 0 tests the domain route, any other kind loads the backup route
    override fun get(): Any? = when (kind) {
        0 -> loadRoute()
        else -> loadBackup()
    }

    private fun loadRoute(): RouteResult? {
        try {
            val result: RouteResponse = client.execute()
            val response: Response = result.response
            // The body is read before the status check, so a failed response that still has a
            // parsed body is returned as is.
            var parsedResponse: RouteResult? = result.body as RouteResult?
            if (!response.isSuccessful) {
                val message: String = MessageFormat.format("Domain route test failed: {0}, response: {1}", domain.getDomain(), RouteHelper.describe(result))
                Logger.warning(message)
                com.bumptech.glide.d_2.j(message)
            }
            if (parsedResponse != null) {
                val routeList: List<*> = parsedResponse.getRouteList().getDomains()
                // For example, if the configured domain is a.example and the returned list holds
                // only b.example, the result becomes null even when the HTTP call succeeded.
                if (!RouteHelper.containsDomain(domain.getDomain(), routeList)) {
                    val msg: String = MessageFormat.format("Domain: {0} already be removed from domainRoute", domain.getDomain())
                    com.bumptech.glide.d_2.j(msg)
                    parsedResponse = null

                }
            }
            return parsedResponse
        } catch(e: Exception ) {
            Logger.error("Domain route failed: " + domain.getDomain(), e)
        }
        return null
    }

    private fun loadBackup(): RouteResult? {
        var backup: RouteResult?
        try {
            val result: RouteResponse = client.execute()
            if (!result.response.isSuccessful) {
                val message: String = MessageFormat.format("Get Backup domain route failed: {0} response: {1}", domain.getDomain(), RouteHelper.describe(result))
                Logger.warning(message)
                com.bumptech.glide.d_2.j(message)
            }
            backup = result.body as RouteResult?
        } catch(e: Exception) {
            val message: String = MessageFormat.format("Get Backup domain route failed: {0} reason: {1}", domain.getDomain(), e.localizedMessage)
            Logger.error(message, e)
            com.bumptech.glide.d_2.j(message)
            backup = null
        }
        return backup
    }
}
