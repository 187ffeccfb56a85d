/*
 * Continuation for ChatDaoQueries.replaceAgentChatRefs. Each resumption stores the raw result,
 * sets the sign bit of label, and calls that function again with itself and two null arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReplaceAgentChatRefsContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion)  {
    var dao: AskFileDao? = null
    var content: ChatContent? = null
    var result: Any? = null
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return ChatDaoQueries.replaceAgentChatRefs(null, null, this)
    }
}
