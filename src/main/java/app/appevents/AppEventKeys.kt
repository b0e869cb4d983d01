package app.appevents

object AppEventKeys {
    const val TAG = "AppEvents"
}
