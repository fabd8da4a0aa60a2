// Stand-in for an operation and its end states.
package operation

import state.OperationState

interface Operation {
    companion object {
        val INITIAL_STATE = OperationState()
    }
}

class SuccessState : OperationState()

class FailureState(val error: Throwable) : OperationState()
