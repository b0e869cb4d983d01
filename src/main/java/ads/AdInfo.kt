/*
 * Mutable holder for an ad's name and advertising id, both null until set.
 */
package ads

class AdInfo {
    var name: String? = null
    var advertisingId: String? = null
}
