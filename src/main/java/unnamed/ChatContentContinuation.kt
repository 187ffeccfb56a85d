/*
 * Holds the suspended state of ChatDaoQueries.loadChatContentsWithDetails between resumptions: its
 * DAO, content list, iterator, current entity and results. On resume it stores the value, sets
 * label's sign bit and calls the function again with null, 0L and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChatContentContinuation(continuation: Continuation<Any?>?) :
    ContinuationImpl(
        continuation
    ) {
    var dao: AskFileDao2? = null
    var contents: List<*>? = null
    var iterator: Iterator<*>? = null
    var currentEntity: ChatContentEntity? = null
    var results: List<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return ChatDaoQueries.loadChatContentsWithDetails(null, 0L, this)
    }
}
