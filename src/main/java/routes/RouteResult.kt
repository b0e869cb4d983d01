/*
 * Parses JSON text in the constructor into a list of domain strings; a missing routeList or
 * domains key throws JSONException at construction.
 */
package routes

import org.json.JSONArray
import org.json.JSONObject

// Parsed from {"routeList": {"domains": [...]}}
class RouteResult(json: String) {
    private val routeList = RouteList(JSONObject(json).getJSONObject("routeList").getJSONArray("domains"))

    fun getRouteList() = routeList

    class RouteList(domains: JSONArray) {
        private val domains = List(domains.length()) { domains.getString(it) }

        fun getDomains() = domains
    }
}
