/*
 * Keeps ChatSession's stream-chunk state across suspension: the session, the current bean and the
 * result. When resumed, it calls handleStreamChunk again with null and itself.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import kotlin.coroutines.Continuation

/** ChatSession 流式处理挂起调用的续体：保存挂起时的局部变量与恢复结果。 */
class StreamChatContinuation(
    private val owner: ChatSession,
    val completion: Continuation<Any?>?,
) {
    var savedSession: ChatSession? = null
    var bean: ChatStreamBean? = null
    var result: Any? = null
    var label = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // 置最高位，标记为从挂起点恢复
        label = label or Int.MIN_VALUE
        return owner.handleStreamChunk(null, this)
    }
}
