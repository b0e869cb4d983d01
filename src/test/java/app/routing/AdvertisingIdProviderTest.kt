/*
 * Checks how AdvertisingIdProvider pairs a name with an advertising id under Robolectric. A null
 * or empty name becomes "NA", and the id comes from the stubbed AdvertisingIdClient, from the
 * value saved in the app's preferences, or is null on failure. The steps must run in this order,
 * because each one depends on what the earlier ones left in preferences.
 */
package app.routing

import android.app.Activity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prod.apptest.com.AppTestApp

@RunWith(RobolectricTestRunner::class)
@Config(application = AppTestApp::class)
class AdvertisingIdProviderTest {
    /**
     * Subclasses the provider only to supply its activity, which defaults to a fresh Robolectric
     * activity; passing null models a missing activity. The result is flattened to [name,
     * advertisingId] so each case compares in one line.
     */
    private fun info(name: String?, activity: Activity? = Robolectric.buildActivity(Activity::class.java).get()) =
        object : AdvertisingIdProvider() { override fun getActivity() = activity }.buildAdInfo(name).run { listOf(this.name, advertisingId) }

    /**
     * Reads the id persisted under "gaid_" plus the app id; null means nothing was stored.
     */
    private fun saved() = AppTestApp.instance!!.prefs!!.getString("gaid_" + AppTestApp.appId, null)

    @Test
    fun buildsAdInfo() {
        assertEquals(listOf("NA", null), info("", null)) // failure: no id, nothing saved
        assertNull(saved())
        // An empty id from the client comes back as "0", as the next assertion shows.
        AdvertisingIdClient.id = ""
        assertEquals(listOf("pkg", "0"), info("pkg"))
        // Clearing preferences drops whatever the previous lookup stored, so the next call has to
        // ask the client again.
        AppTestApp.instance!!.prefs!!.edit().clear().commit()
        AdvertisingIdClient.id = "ad-1"
        assertEquals(listOf("NA", "ad-1"), info(null))
        assertEquals("ad-1", saved())
        AdvertisingIdClient.id = "ad-2"
        assertEquals(listOf("pkg", "ad-1"), info("pkg", null)) // stored id reused, no lookup
    }
}
