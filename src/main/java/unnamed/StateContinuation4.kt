/*
 * Holds suspension state for ChannelBindManager.refreshStatus. On resumption it stores the outcome
 * in result, sets the top bit of labelBits, and calls refreshStatus again with itself as the
 * continuation, null and false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation4(
    val ownerRef: ChannelBindManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: ChannelBindManager? = null
    var request: Platform? = null
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        labelBits = labelBits or Int.MIN_VALUE
        return ownerRef.refreshStatus(null, false, this)
    }
}
