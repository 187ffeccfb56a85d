/*
 * Continuation that, when resumed, stores the incoming result, sets the sign bit of label and
 * calls awaitDelay again with 0L and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Resumes [CarryVideoRepository.awaitDelay] after it has suspended. */
class DelayContinuation3(
    @JvmField val repository: CarryVideoRepository,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // The 0L argument is the same on every resumption; result and label hold the state.
        return repository.awaitDelay(0L, this)
    }
}
