/*
 * An app event that carries only its name, which may be null.
 */
package app.appevents

class AppEvent(val name: String?)
