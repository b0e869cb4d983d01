package app.compat

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultConfigTest {
    @Test
    fun baseIsZero() = assertEquals(listOf(0, 0), listOf(DefaultConfig().value, DefaultConfig(7).value))
}
