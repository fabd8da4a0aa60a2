// Stand-in for the host's reply to a method call.
package platformchannel

interface MethodResult {
    fun success(result: Any?)
    fun error(code: String, message: String?, details: Any?)
    fun notImplemented()
}
