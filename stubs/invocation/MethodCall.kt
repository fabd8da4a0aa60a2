// Stand-in for the host's method call: a method name and its arguments.
package invocation

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
