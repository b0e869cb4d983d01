package app.routing

import network.RouteClient
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import routes.DomainConfig
import routes.RouteResult

@RunWith(RobolectricTestRunner::class)
class DomainRouteLoaderTest {
    @get:Rule
    val server = MockWebServer()

    private fun load(kind: Int, code: Int, domain: String = "a.test"): Any? {
        server.enqueue(MockResponse().setResponseCode(code).setBody(if (domain.isEmpty()) "<html>" else """{"routeList":{"domains":["$domain"]}}"""))
        return DomainRouteLoader(RouteHelper, RouteClient(OkHttpClient(), server.url("/route").toString()), DomainConfig("a.test"), kind).get()
    }

    private fun logged(prefix: String) = assertTrue(ShadowLog.getLogs().any { it.msg.startsWith(prefix) })

    @Test
    fun domainRoute() {
        assertEquals(listOf("a.test"), (load(0, 200) as RouteResult).getRouteList().getDomains())
        assertNull(load(0, 200, "b.test"))
        assertNull(load(0, 200, ""))
        assertNull(load(0, 503, "b.test"))
        logged("Domain route test failed: a.test, response: 503")
    }

    @Test
    fun backupRoute() {
        assertEquals(listOf("b.test"), (load(1, 503, "b.test") as RouteResult).getRouteList().getDomains())
        logged("Get Backup domain route failed: a.test response: 503")
        assertNull(load(1, 200, ""))
    }
}
