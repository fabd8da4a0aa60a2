// Stand-in for the host's plugin binding.
package binding

class PluginBinding(private val owner: Any) {
    fun owner() = owner
}
