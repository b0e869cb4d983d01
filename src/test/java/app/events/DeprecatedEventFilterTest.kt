/*
 * Drives DeprecatedEventFilter from JSON stored under restrictive_params in the app settings
 * preferences. load stores the JSON and reloads it, and filtered passes an "old" and a "new" event
 * through filterEvents and returns the names that survive. Deprecated events are removed only
 * after enabled is set, and once CrashGuard handles a throwable for the filter class, nothing is
 * removed.
 */
package app.events

import app.appevents.AppEvent
import app.crash.CrashGuard
import app.events.DeprecatedEventFilter as F
import app.sdk.Sdk
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeprecatedEventFilterTest {
    private fun load(json: String) {
        Sdk.getApplicationContext().getSharedPreferences("app_settings_" + Sdk.getApplicationId(), 0).edit()
            .putString("restrictive_params", json).commit()
        F.loadDeprecatedConfig()
    }

    private fun filtered() = arrayListOf(AppEvent("old"), AppEvent("new")).also { F.filterEvents(it) }.map { it.name }

    @Test
    fun loadsConfigAndFilters() {
        load("""{"old":{"is_deprecated_event":true},"new":{"deprecated_param":["p"]}}""")
        assertEquals(setOf("old"), F.deprecatedEvents)
        // "new" is not a deprecated event but carries one deprecated parameter list, ["p"].
        assertEquals(listOf("new", listOf("p")), F.deprecatedConfigs.single().run { listOf(eventName, deprecateParams) })
        assertEquals(listOf("old", "new"), filtered())
        F.enabled = true
        assertEquals(listOf("new"), filtered())
        load("{bad") // swallowed: nothing changes, nothing flagged
        assertEquals(1, F.deprecatedConfigs.size)
        assertFalse(CrashGuard.isObjectCrashing(F))
        CrashGuard.handleThrowable(Error(), F::class.java)
        assertEquals(listOf("old", "new"), filtered())
    }
}
