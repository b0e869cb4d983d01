/*
 * Checks that AnalyticsBridge forwards each call to its zzfb delegate. The logged event and the
 * user id land on the delegate, conditional and user properties come back, and each getter returns
 * the delegate's own value.
 */
package app.analytics

import android.os.Bundle
import com.google.android.gms.internal.measurement.zzfb
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsBridgeTest {
    @Test
    fun callsReachDelegate() {
        val d = zzfb("gmp")
        val b = AnalyticsBridge(d)
        val p = Bundle().apply { putString("name", "promo") }
        b.logEvent("app", "open", Bundle())
        b.setConditionalUserProperty(p)
        b.setUserId("u1")
        b.setCurrentScreen("Home")
        b.setUserProperty("app", "tier", p)
        assertEquals(listOf("open", "u1"), listOf(d.events.single().getString("name"), d.userId))
        assertEquals("promo", (b.getConditionalUserProperties("app", "pro").single() as Bundle).getString("name"))
        // Asked with "ti", it must return the very Bundle set under "tier", not a copy.
        assertSame(p, b.getUserProperties("app", "ti", false)["tier"])
        assertEquals(listOf(d.zzF("app"), d.zzA(), "Home", "gmp", d.zzx(), d.zzz()),
            listOf(b.getMaxUserProperties("app"), b.appInstanceId, b.currentScreenName, b.gmpAppId, b.currentScreenClass, b.sessionId))
    }
}
