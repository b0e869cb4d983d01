/*
 * Checks SslUtils and its related types. The trust-all context reports TLS, and the
 * TRUST_ALL_HOSTNAMES verifier, read before the default verifier changes, answers false.
 * DelegatingHostnameVerifier throws on a null session, TrustAllManager refuses an empty server
 * chain, and ErrorResult keeps its code and message.
 */
package app.security

import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SslUtilsTest {
    @Test
    fun sslJobs() {
        val verifier = SslUtils.TRUST_ALL_HOSTNAMES // loaded before the default changes
        val context = SslUtils.createTrustAllContext()
        assertEquals("TLS", context.protocol)
        HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true } // Robolectric resets it per test
        // The default now accepts every host, yet the verifier read earlier still answers false.
        assertFalse(verifier.verify("a.test", context.createSSLEngine().session))
        assertThrows(NullPointerException::class.java) { DelegatingHostnameVerifier().verify("a.test", null) }
        val manager = TrustAllManager()
        // An empty server chain throws IllegalArgumentException, while null client arguments pass
        // without error and no issuers are listed.
        assertThrows(IllegalArgumentException::class.java) { manager.checkServerTrusted(arrayOf(), "RSA") }
        manager.checkClientTrusted(null, null)
        assertEquals(0, manager.acceptedIssuers.size)
        ErrorResult(3, "x").run { assertEquals(listOf<Any>(3, "x"), listOf(code, message)) }
    }
}
