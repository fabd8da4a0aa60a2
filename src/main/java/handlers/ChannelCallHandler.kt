/*
 * Turns each method call on one channel, chosen by code, into a reply built by MixedHandler's
 * static decoders, and sends that reply through the MethodResult. A null from the when, for an
 * unknown code or method, becomes notImplemented. Any exception, whether from a cast, a missing
 * JSON key or a decoder, becomes an error with code "error" and the exception's message.
 */
package handlers

import app.platform.MixedHandler
import invocation.MethodCall
import messaging.MethodCallHandler
import org.json.JSONArray
import org.json.JSONObject
import platformchannel.MethodResult

/** Answers the calls on the channel a MixedHandler opens: code 8 "flutter/platform", 11 "flutter/textinput". */
class ChannelCallHandler(private val handler: MixedHandler, private val code: Int) : MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val args = call.arguments
        // Both early returns leave before success, so every call gets exactly one reply.
        val reply: Any = try {
            when (code) {
                8 -> when (call.method) {
                    "SystemChrome.setPreferredOrientations" -> MixedHandler.parseDeviceOrientations(handler, args as JSONArray)
                    "SystemChrome.setEnabledSystemUIOverlays" -> MixedHandler.parseSystemUiOverlays(handler, args as JSONArray)
                    "SystemChrome.setEnabledSystemUIMode" -> MixedHandler.parseSystemUiMode(handler, args as String)
                    "SystemChrome.setSystemUIOverlayStyle" -> MixedHandler.parseSystemUiOverlayStyle(handler, args as JSONObject)
                    else -> null
                }
                // Only setEditingState is answered on this channel, and all five fields must be
                // present, because getString and getInt throw when a key is missing.
                11 -> if (call.method == "TextInput.setEditingState") {
                    val state = args as JSONObject
                    MixedHandler.createTextEditingState(
                        state.getString("text"), state.getInt("selectionBase"), state.getInt("selectionExtent"),
                        state.getInt("composingBase"), state.getInt("composingExtent")
                    )
                } else null
                else -> null
            } ?: return result.notImplemented()
        } catch (e: Exception) {
            return result.error("error", e.message, null)
        }
        result.success(reply)
    }
}
