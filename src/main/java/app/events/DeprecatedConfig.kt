/*
 * An event name with the parameter names deprecated for it; the list starts empty.
 */
package app.events

class DeprecatedConfig {
    var eventName: String? = null
    var deprecateParams = ArrayList<String>()
}
