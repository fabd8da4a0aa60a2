/*
 * Checks that acquireCrossProcessLock returns null while another lock on the same context is held,
 * and succeeds again once that lock is released.
 */
package app.platform

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LockTest {
    @Test
    fun lockIsHeldUntilReleased() {
        val context = RuntimeEnvironment.getApplication()
        val lock = MixedHandler.acquireCrossProcessLock(context)
        assertNotNull(lock)
        assertNull(MixedHandler.acquireCrossProcessLock(context))
        lock!!.releaseLock()
        MixedHandler.acquireCrossProcessLock(context)!!.releaseLock()
    }
}
