// Stand-in for the host's method codec; calls on a Messenger pass their values as they are.
package messaging

class MethodCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = MethodCodec()
    }
}
