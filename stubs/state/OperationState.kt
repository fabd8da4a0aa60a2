// Stand-in for the state of an operation.
package state

open class OperationState
