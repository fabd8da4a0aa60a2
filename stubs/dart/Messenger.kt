// Stand-in for the host's binary messenger: hands each call to the handler set for its channel.
package dart

import invocation.MethodCall
import messaging.MethodCallHandler
import platformchannel.MethodResult

class Messenger {
    private val handlers = HashMap<String, MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodCallHandler) {
        handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, result: MethodResult) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
