package app.common

import android.content.Context
import app.sdk.Sdk

class AppSettings(val restrictiveParams: String?)

// Settings are kept per app id in the app's preferences; none stored gives null
object AppSettingsManager {
    fun queryAppSettings(appId: String, forceRequery: Boolean): AppSettings? =
        Sdk.getApplicationContext().getSharedPreferences("app_settings_$appId", Context.MODE_PRIVATE)
            .getString("restrictive_params", null)?.let { AppSettings(it) }
}
