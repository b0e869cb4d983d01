/*
 * Drives DomainRouteLoader against a MockWebServer that serves one canned reply per load, checking
 * which replies yield a domain list and which yield null. Kind 0 returns the list only for a 200
 * whose body names the configured domain a.test, and logs a test failure on a 503. Kind 1 returns
 * any domains a parseable body lists, even after a 503 that it logs, but returns null for a
 * non-JSON body.
 */
package app.routing

import network.RouteClient
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import routes.*

@RunWith(RobolectricTestRunner::class)
class DomainRouteLoaderTest {
    @get:Rule
    val server = MockWebServer()

    // An empty domain switches the body to "<html>" to exercise the parse-failure path. Each call
    // builds a new loader pointed at the server root and unwraps the result to its domain list.
    private fun load(kind: Int, code: Int, domain: String = "a.test"): List<*>? {
        server.enqueue(MockResponse().setResponseCode(code).setBody(if (domain.isEmpty()) "<html>" else """{"routeList":{"domains":["$domain"]}}"""))
        return DomainRouteLoader(RouteHelper, RouteClient(OkHttpClient(), server.url("/").toString()), DomainConfig("a.test"), kind).get()
            ?.let { (it as RouteResult).getRouteList().getDomains() }
    }

    // Passes if any captured log message equals the text exactly.
    private fun logged(text: String) = assertTrue(ShadowLog.getLogs().any { it.msg == text })

    @Test
    fun domainThenBackupRoute() {
        assertEquals(listOf("a.test"), load(0, 200))
        assertNull(load(0, 200, "b.test"))
        assertNull(load(0, 200, ""))
        assertNull(load(0, 503, "b.test"))
        logged("Domain route test failed: a.test, response: 503 Server Error")
        assertEquals(listOf("b.test"), load(1, 503, "b.test"))
        logged("Get Backup domain route failed: a.test response: 503 Server Error")
        assertNull(load(1, 200, ""))
    }
}
