/*
 * Drives MixedHandler through a Messenger by channel name and records every reply in order with
 * Recorder. The tests check decoded values, decode errors and notImplemented answers on the
 * platform and text input channels.
 */
package app.platform

import android.content.pm.ActivityInfo
import dart.Messenger
import invocation.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platformchannel.MethodResult

/** Records each answer: a value, "code: message" for an error, "notImplemented". */
class Recorder : MethodResult {
    /**
     * Replies of all three kinds go into one list, so a test checks their order as well as their
     * values.
     */
    val replies = ArrayList<Any?>()

    override fun success(result: Any?) {
        replies.add(result)
    }

    override fun error(code: String, message: String?, details: Any?) {
        replies.add("$code: $message")
    }

    override fun notImplemented() {
        replies.add("notImplemented")
    }
}

@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty messenger and
     * an empty recorder.
     */
    private val messenger = Messenger()
    private val result = Recorder()

    @Test
    fun platformChannelAnswersCalls() {
        MixedHandler(messenger, 0)
        val orientations = "SystemChrome.setPreferredOrientations"
        messenger.send("flutter/platform", MethodCall(orientations, JSONArray(listOf("DeviceOrientation.portraitDown"))), result)
        messenger.send("flutter/platform", MethodCall(orientations, JSONArray(listOf("DeviceOrientation.up"))), result)
        // A method the platform channel does not handle is expected to be answered notImplemented.
        messenger.send("flutter/platform", MethodCall("SystemChrome.restoreSystemUIOverlays", null), result)
        assertEquals(
            listOf(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, "error: No such DeviceOrientation: DeviceOrientation.up", "notImplemented"),
            result.replies
        )
    }

    @Test
    fun textInputChannelAnswersEditingState() {
        MixedHandler(messenger, 5)
        val state = mapOf("text" to "hi", "selectionBase" to 1, "selectionExtent" to 2, "composingBase" to -1, "composingExtent" to -1)
        messenger.send("flutter/textinput", MethodCall("TextInput.setEditingState", JSONObject(state)), result)
        // With code 5 only the text input channel is expected to be set. The platform call
        // therefore finds no handler, and the Messenger answers notImplemented.
        messenger.send("flutter/platform", MethodCall("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.leanBack"), result)
        assertEquals(listOf(state, "notImplemented"), result.replies)
    }
}
