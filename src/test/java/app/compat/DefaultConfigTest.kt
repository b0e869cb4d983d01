/*
 * Expects DefaultConfig's value to be 0 both by default and when built with 7.
 */
package app.compat

import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultConfigTest {
    @Test
    fun baseIsZero() = assertEquals(listOf(0, 0), listOf(DefaultConfig().value, DefaultConfig(7).value))
}
