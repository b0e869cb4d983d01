/*
 * Store configuration with no fields; DEFAULT is one shared instance.
 */
package eventstore

class StoreConfig {
    companion object {
        @JvmField
        val DEFAULT = StoreConfig()
    }
}
