/*
 * Holds the suspended state of owner.ensureLiveSession. On resumption it stores the result, sets
 * label's sign bit and re-enters that function, passing itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuationImpl(
    val owner: SessionRepository2,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.ensureLiveSession(null, null, null, this)
    }
}
