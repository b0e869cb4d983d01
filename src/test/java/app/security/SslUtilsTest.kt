package app.security

import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SslUtilsTest {
    @Test
    fun trustAllContext() {
        val context = SslUtils.createTrustAllContext()
        assertEquals("TLS", context.protocol)
        context.socketFactory // throws unless initialised
    }

    @Test
    fun hostnamesUseDefaultCapturedAtLoad() {
        val verifier = SslUtils.TRUST_ALL_HOSTNAMES // loaded before the default changes
        val default = HttpsURLConnection.getDefaultHostnameVerifier()
        HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        try {
            assertFalse(verifier.verify("a.test", SslUtils.createTrustAllContext().createSSLEngine().session))
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(default)
        }
        assertThrows(NullPointerException::class.java) { DelegatingHostnameVerifier().verify("a.test", null) }
    }

    @Test
    fun trustAllManagerAndErrorResult() {
        TrustAllManager().run {
            checkServerTrusted(arrayOf(), "RSA")
            checkClientTrusted(null, null)
            assertEquals(0, acceptedIssuers.size)
        }
        ErrorResult(3, "x").run { assertEquals(listOf<Any>(3, "x"), listOf(code, message)) }
    }
}
