// Stand-in for the host's handler of calls on a method channel.
package messaging

import invocation.MethodCall
import platformchannel.MethodResult

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: MethodResult)
}
