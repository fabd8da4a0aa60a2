/*
 * Runs both caller flows end to end and prints what comes back. First, preferred orientations are
 * sent as a platform message through a Messenger. Then a text is shared, and the chooser and its
 * wrapped send intent are printed as URIs.
 */
package example

import android.content.Intent
import app.platform.MixedHandler
import dart.Messenger
import invocation.MethodCall
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platformchannel.MethodResult
import share.ShareResultManager
import support.Share

/** Does the callers' part: the app's Dart side asks for orientations, then shares a text. */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Prints each kind of reply under the flow's name, so the output shows how each call was
     * answered.
     */
    private class Printer(val name: String) : MethodResult {
        override fun success(result: Any?) = println("$name reply: $result")
        override fun error(code: String, message: String?, details: Any?) = println("$name error: $code $message")
        override fun notImplemented() = println("$name: not implemented")
    }

    @Test
    fun run() {
        val messenger = Messenger()
        // Built only for its side effect of setting a channel handler on the messenger, so the
        // instance is not kept.
        MixedHandler(messenger, 0)
        val orientations = JSONArray(listOf("DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitUp"))
        messenger.send("flutter/platform", MethodCall("SystemChrome.setPreferredOrientations", orientations), Printer("orientation"))

        val app = RuntimeEnvironment.getApplication()
        MixedHandler(Share(app), ShareResultManager()).onMethodCall(MethodCall("share", mapOf("text" to "Hello")), Printer("share"))
        val chooser = shadowOf(app).nextStartedActivity
        println("started: " + chooser.toUri(0))
        println("to send: " + chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.toUri(0))
    }
}
