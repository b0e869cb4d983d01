/*
 * Exposes one shared checker instance through a static field.
 */
package availability

class AvailabilityChecker {
    companion object {
        @JvmField
        val shared = AvailabilityChecker()
    }
}
