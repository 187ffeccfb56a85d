/*
 * Holds getLastSeq's suspension state. invokeSuspend stores the resumed Result, sets the top bit
 * of label and re-enters getLastSeq with this object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ClawStoreContinuation(
    private val owner: ClawLocalStore,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(j: Result<Any?>): Any? {
        this.result = j
        this.label = label or Int.MIN_VALUE
        return owner.getLastSeq(null, this)
    }
}
