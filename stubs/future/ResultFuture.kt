// Stand-in for an operation's settable future.
package future

import state.OperationState
import java.util.concurrent.CompletableFuture

class ResultFuture : CompletableFuture<OperationState>() {
    fun fail(error: Throwable) = completeExceptionally(error)
}
