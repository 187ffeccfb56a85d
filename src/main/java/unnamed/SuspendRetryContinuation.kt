/*
 * Each time this continuation is resumed, it re-enters AiReplyGenerator.awaitReply and passes
 * itself as the continuation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendRetryContinuation(
    private val completion: Continuation<Any?>?
) : Continuation<Any?> {

    /**
     * Without a completion, the context is empty.
     */
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    var result: Any? = null

    override fun resumeWith(result: Result<Any?>) {
        // 重新进入挂起函数，未挂起时把结果或异常交给调用方
        val outcome = runCatching { invokeSuspend(result.getOrThrow()) }
        // getOrThrow turns an incoming failure into a failed outcome, which goes to completion
        // just as a value does.
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        completion?.resumeWith(outcome)
    }

    var label = 0
    fun invokeSuspend(obj: Any?): Any? {
        result = obj
        // Sets the top bit of label and keeps its lower bits.
        label = label or Int.MIN_VALUE
        return AiReplyGenerator.awaitReply(this, null)
    }
}
