// Stand-in for the event transport runtime, whose backend server can't be had: a transport writes
// each event to the Android log under its name.
package transport

import android.content.Context
import android.util.Log
import destination.Destinations
import encoding.Encoding
import transform.PayloadTransformer

class TransportRuntime private constructor() {
    fun newFactory(destination: Destinations) = TransportFactory(destination)

    companion object {
        private var instance: TransportRuntime? = null

        @JvmStatic
        fun initialize(context: Context) {
            if (instance == null) instance = TransportRuntime()
        }

        @JvmStatic
        fun getInstance() = instance ?: throw IllegalStateException("TransportRuntime is not initialized")
    }
}

class TransportFactory(val destination: Destinations) {
    fun getTransport(name: String, encoding: Encoding, transformer: PayloadTransformer) = Transport(name)
}

class Transport(val name: String) {
    fun send(event: Any) {
        Log.i(name, event.toString())
    }
}
