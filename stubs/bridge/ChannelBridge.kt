// Stand-in for the host's channel bridge, which holds the listener of its calls.
package bridge

class ChannelBridge {
    var listener: Any? = null
}
