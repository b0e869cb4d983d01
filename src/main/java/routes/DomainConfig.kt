/*
 * Holds a single nullable domain string, exposed through getDomain.
 */
package routes

class DomainConfig(private val domain: String?) {
    fun getDomain() = domain
}
