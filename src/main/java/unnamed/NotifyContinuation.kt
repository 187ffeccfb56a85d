/*
 * Resume state for a suspended isIdsSuspended call on StoreVisitApi: on resume it stores the
 * result, sets the top bit of resultFlags, and calls isIdsSuspended again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class NotifyContinuation(
    val viewModel: StoreVisitApi,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resultFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.resultFlags = this.resultFlags or Int.MIN_VALUE
        return viewModel.isIdsSuspended(null, this)
    }
}
