/*
 * Process-wide switch for event logging, on by default; @Volatile makes writes visible across
 * threads.
 */
package sdk

object SdkConfig {
    @Volatile
    var eventLoggingEnabled = true

    fun isEventLoggingEnabled() = eventLoggingEnabled
}
