package network

import okhttp3.OkHttpClient
import okhttp3.Request
import routes.RouteResult

class RouteClient(private val http: OkHttpClient, private val url: String) {
    // The body is parsed whatever the status; an empty body gives null
    fun execute(): RouteResponse = http.newCall(Request.Builder().url(url).build()).execute().use {
        val text = it.body!!.string()
        RouteResponse(it, if (text.isEmpty()) null else RouteResult(text))
    }
}
