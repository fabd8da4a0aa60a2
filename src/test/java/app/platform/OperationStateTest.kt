/*
 * Checks that the future exposed as secondary stays unfinished until handleEvent. A SuccessState
 * completes it with that same state, while a FailureState fails it, so get throws an
 * ExecutionException caused by the state's error.
 */
package app.platform

import future.ResultFuture
import operation.FailureState
import operation.SuccessState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class OperationStateTest {
    @Test
    fun successCompletesAndFailureFails() {
        val done = MixedHandler(0)
        val future = done.secondary as ResultFuture
        assertFalse(future.isDone)
        val success = SuccessState()
        done.handleEvent(success)
        assertSame(success, future.get())

        val failed = MixedHandler(0)
        val error = IllegalStateException()
        failed.handleEvent(FailureState(error))
        assertSame(error, assertThrows(ExecutionException::class.java) { (failed.secondary as ResultFuture).get() }.cause)
    }
}
