// Stand-in for the billing library's logger: hands each event to its transport unless disabled.
package billing

import transport.Transport

class LogTransport(val version: Int) {
    var transport: Transport? = null
    var disabled = false

    fun send(event: Any) {
        if (!disabled) transport?.send(event)
    }
}
