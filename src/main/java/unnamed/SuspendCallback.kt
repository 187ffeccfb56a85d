/*
 * Continuation for ClawLocalStore.getMaxSeq. When resumed, it stores the result, sets the highest
 * bit of label by OR-ing in Int.MIN_VALUE, and calls getMaxSeq again with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallback(
    val owner: ClawLocalStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.getMaxSeq(null, this)
    }
}
