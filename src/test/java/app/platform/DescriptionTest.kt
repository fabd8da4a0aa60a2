/*
 * Checks the printed form: the target's simple class name, then each appended name=value pair in
 * order, with null printed as null.
 */
package app.platform

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DescriptionTest {
    @Test
    fun printsTargetAndValues() {
        val description = MixedHandler("target")
        description.appendKeyValue(1, "a")
        description.appendKeyValue(null, "b")
        assertEquals("String{a=1, b=null}", description.toString())
    }
}
