/*
 * Keeps process-wide sets of event names and per-event parameter lists that the cached app
 * settings mark as deprecated, and removes deprecated events from outgoing lists.
 * loadDeprecatedConfig parses the restrictive-params JSON into deprecatedEvents and
 * deprecatedConfigs. filterEvents reads only deprecatedEvents, and only after enabled has been set
 * to true. Both methods return at once when CrashGuard has flagged this object.
 */
package app.events

import app.appevents.AppEvent
import app.common.AppSettingsManager
import app.common.Utility
import app.crash.CrashGuard
import app.sdk.Sdk
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashSet

object DeprecatedEventFilter {

    @JvmField
    val deprecatedConfigs = ArrayList<DeprecatedConfig>()
    @JvmField
    val deprecatedEvents = HashSet<String>()
    @JvmField
    var enabled = false

    @JvmStatic
    fun filterEvents(events: ArrayList<AppEvent>) {
        if (CrashGuard.isObjectCrashing(DeprecatedEventFilter::class.java)) return
        try {
            if (enabled) {
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (deprecatedEvents.contains(event.name)) iterator.remove()
                }

            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, DeprecatedEventFilter::class.java)
            return
        }
    }

    @Synchronized
    fun loadDeprecatedConfig() {
        if (CrashGuard.isObjectCrashing(this)) return
        try {
            val appSetting = AppSettingsManager.queryAppSettings(Sdk.getApplicationId(), false) ?: return
            val restrictiveParams = appSetting.restrictiveParams
            if (restrictiveParams != null && restrictiveParams.isNotEmpty()) {
                val json = JSONObject(restrictiveParams)
                deprecatedConfigs.clear()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val eventJson = json.getJSONObject(key) ?: continue
                    // A wholly deprecated event gets no DeprecatedConfig. Any other event records
                    // its deprecated_param array, or an empty list when that array is absent.
                    if (eventJson.optBoolean("is_deprecated_event")) {
                        deprecatedEvents.add(key)
                    } else {
                        val jsonArray: JSONArray? = eventJson.optJSONArray("deprecated_param")
                        var deprecatedParams = ArrayList<String>()
                        val restrictiveParamModel = DeprecatedConfig().apply {
                            eventName = key
                            deprecateParams = deprecatedParams
                        }
                        if (null != jsonArray) {
                            deprecatedParams = Utility.jsonArrayToList(jsonArray)
                            restrictiveParamModel.deprecateParams = deprecatedParams
                        }
                        deprecatedConfigs.add(restrictiveParamModel)
                    }
                }
            }
        } catch (e: Exception) {
            // Swallow
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
        }
    }

}
