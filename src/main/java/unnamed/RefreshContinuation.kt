/*
 * Continuation holders: invokeSuspend saves the resume result, sets the state's sign bit to flag
 * resumption, and calls back into the suspending method.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RefreshContinuation(
    val self: ClawRefreshRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var helper: ClawRefreshRepository? = null
    var result: Any? = null
    var resumeState = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.resumeState = this.resumeState or Int.MIN_VALUE
        return ClawRefreshRepository.refresh(self, this)
    }
}

/**
 * Holds loop variables for loadAgentChatDetails; stateBits uses the same sign-bit flag as
 * resumeState.
 */
class AgentChatDetailsContinuation {
    var host: AskFileDao? = null
    var items: List<ChatMessage>? = null
    var iterator: Iterator<ChatMessage>? = null
    var current: ChatMessage? = null
    var results: MutableList<Any?>? = null
    var result: Any? = null
    var stateBits: Int = 0
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return loadAgentChatDetails(null, 0L)
    }
}
