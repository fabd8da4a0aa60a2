// Stand-in for the host's method channel: a named channel on a Messenger.
package support

import dart.Messenger
import messaging.MethodCallHandler
import messaging.MethodCodec

class MethodChannel(val kind: Int, val messenger: Messenger, val codec: MethodCodec, val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.setMethodCallHandler(name, handler)
}
