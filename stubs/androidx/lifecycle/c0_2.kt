// Stand-in for the live state of an operation: holds the latest state.
package androidx.lifecycle

import state.OperationState

class c0_2 {
    var state: OperationState? = null
        private set

    fun g(state: OperationState?) {
        this.state = state
    }
}
