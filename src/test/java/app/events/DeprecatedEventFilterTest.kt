package app.events

import app.appevents.AppEvent
import app.crash.CrashGuard
import app.events.DeprecatedEventFilter.deprecatedConfigs
import app.events.DeprecatedEventFilter.deprecatedEvents
import app.events.DeprecatedEventFilter.filterEvents
import app.events.DeprecatedEventFilter.loadDeprecatedConfig
import app.sdk.Sdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeprecatedEventFilterTest {
    private fun settings(json: String) = Sdk.getApplicationContext().getSharedPreferences("app_settings_" + Sdk.getApplicationId(), 0)
        .edit().putString("restrictive_params", json).commit()

    private fun filtered() = arrayListOf(AppEvent("old"), AppEvent("new")).also { filterEvents(it) }.map { it.name }

    @After
    fun reset() {
        deprecatedEvents.clear()
        deprecatedConfigs.clear()
        DeprecatedEventFilter.enabled = false
    }

    @Test
    fun loadsConfigAndFilters() {
        settings("""{"old":{"is_deprecated_event":true},"new":{"deprecated_param":["p"]}}""")
        loadDeprecatedConfig()
        assertEquals(setOf("old"), deprecatedEvents)
        assertEquals(listOf("new", listOf("p")), deprecatedConfigs.single().run { listOf(eventName, deprecateParams) })
        assertEquals(listOf("old", "new"), filtered())
        DeprecatedEventFilter.enabled = true
        assertEquals(listOf("new"), filtered())
    }

    @Test
    fun malformedJsonAndCrashGuard() {
        settings("{bad")
        loadDeprecatedConfig()
        assertEquals(0, deprecatedConfigs.size)
        assertFalse(CrashGuard.isObjectCrashing(DeprecatedEventFilter))
        deprecatedEvents.add("old")
        DeprecatedEventFilter.enabled = true
        CrashGuard.handleThrowable(Error(), DeprecatedEventFilter::class.java)
        try {
            assertEquals(listOf("old", "new"), filtered())
        } finally {
            (CrashGuard::class.java.getDeclaredField("crashing").apply { isAccessible = true }.get(null) as MutableSet<*>)
                .remove(DeprecatedEventFilter::class.java)
        }
    }
}
