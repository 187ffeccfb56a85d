/*
 * Continuation that re-enters ShareDialog.loadSessionMap after a suspension. It passes itself
 * along with the resumed value and a state flag for that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeStateContinuation(
    val owner: ShareDialog,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var resultMap: LinkedHashMap<Any?, *>? = null

    var signState = 0

    var lastResult: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result.getOrThrow()
        // Sets the sign bit on signState before the call, keeping the lower bits through the or.
        this.signState = this.signState or Integer.MIN_VALUE
        return ShareDialog.loadSessionMap(this.owner, null as LinkedHashMap<Any?, *>?, this as Continuation<Any?>)
    }
}
