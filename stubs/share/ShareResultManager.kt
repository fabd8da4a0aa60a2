// Stand-in for the share plugin's result manager: the pending result, and whether it was answered.
package share

import platformchannel.MethodResult
import java.util.concurrent.atomic.AtomicBoolean

class ShareResultManager {
    val callbackDone = AtomicBoolean(true)
    var callback: MethodResult? = null
}
