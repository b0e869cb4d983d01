/*
 * Expects BuildInfo.sdkInt to report 35 when run under Robolectric.
 */
package app.compat

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildInfoTest {
    @Test
    fun sdkInt() = assertEquals(35, BuildInfo.sdkInt)
}
