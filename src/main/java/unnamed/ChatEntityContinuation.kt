/*
 * Keeps the working state of ChatDbMigrator.loadChatSessions across suspensions, such as the
 * current entity, the iterator, the keyword and the round list. On each resume it stores the
 * result and re-enters loadChatSessions with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// 协程内部类
class ChatEntityContinuation(
    val owner: ChatDbMigrator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var chatEntity: ChatEntity? = null
    var chatResult: AskFileDao2? = null
    var iterator: Iterator<*>? = null
    var keyword: String? = null
    var result: Any? = null
    var roundList: ArrayList<*>? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks this call as a resume rather than a first call.
        this.label = this.label or Integer.MIN_VALUE
        return owner.loadChatSessions(this)
    }
}
