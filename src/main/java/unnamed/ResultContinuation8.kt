/*
 * Holds queryBound's suspension state. invokeSuspend unwraps the Result first, so a failed resume
 * throws right here instead of reaching queryBound, then sets label's top bit and calls queryBound
 * again.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation8(
    private val owner: ChannelBindManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Any? = null
    var platform: Platform? = null
    var me: ChannelBindManager? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        this.label = label or Int.MIN_VALUE
        return owner.queryBound(null, this)
    }
}
