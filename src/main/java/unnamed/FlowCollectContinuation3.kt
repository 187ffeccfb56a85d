/*
 * Continuation for a suspended CatchFlow.collect call. On resume it stores the result, sets
 * label's sign bit, and re-enters collect with itself so collect can continue from the saved
 * state.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowCollectContinuation3(
    val flow: CatchFlow,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var `L$0`: CatchFlow? = null
    var `L$1`: Any? = null

    override fun invokeSuspend(o: Result<Any?>): Any? {
        this.result = o
        this.label = this.label or Int.MIN_VALUE
        return flow.collect(null, this)
    }
}
