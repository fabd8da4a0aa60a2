/*
 * Checks share calls on MixedHandler: a text opens the system chooser around a send intent, and a
 * second share answers the first one's waiting result. Empty text gets an error, and other methods
 * get notImplemented.
 */
package app.platform

import android.content.Intent
import invocation.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.ShareResultManager
import support.Share

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val app = RuntimeEnvironment.getApplication()
    private val handler = MixedHandler(Share(app), ShareResultManager())

    /**
     * Each call gets a fresh Recorder, so its replies show only how that call was answered.
     */
    private fun call(method: String, text: String) = Recorder().also {
        handler.onMethodCall(MethodCall(method, mapOf("text" to text)), it)
    }

    @Test
    fun shareStartsChooserWithText() {
        call("share", "hello")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("hello", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun secondShareAnswersWaitingOneAsUnavailable() {
        val first = call("share", "a")
        call("share", "b")
        // The first result is answered with success carrying this string, since an error would
        // have been recorded with a colon.
        assertEquals(listOf("dev.fluttercommunity.plus/share/unavailable"), first.replies)
    }

    @Test
    fun failedShareAndOtherMethods() {
        assertEquals(listOf("Share failed: Non-empty text expected"), call("share", "").replies)
        assertEquals(listOf("notImplemented"), call("shareUri", "a").replies)
    }
}
