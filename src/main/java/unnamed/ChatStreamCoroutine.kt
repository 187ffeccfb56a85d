/*
 * Keeps the suspended state of ChatSession.streamChat: the session, a pending message, a stream
 * bean and the last result. On resume it stores the result, sets the top bit of labelBits and
 * calls streamChat again with itself.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChatStreamCoroutine(
    private val session: ChatSession,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    var owner: ChatSession? = null
    var state: PendingMessage? = null
    var streamBean: ChatStreamBean? = null
    var result: Any? = null
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        val masked: Int = labelBits or Int.MIN_VALUE
        labelBits = masked
        return ChatSession.streamChat(session, null, null, this)
    }
}
