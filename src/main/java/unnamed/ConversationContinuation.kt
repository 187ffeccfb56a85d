/*
 * Holds syncConversation's suspension state, including its saved repository, conversation id, job
 * handle and conversation entity. On resume, invokeSuspend stores the Result, sets label's top bit
 * and calls syncConversation again with this object.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ConversationContinuation(
    private val repository: ChatSyncManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var repositoryRef: ChatSyncManager? = null
    var conversationId: String? = null
    var cachedMessageId: JobHandle? = null
    var conversation: ClawConversationEntity? = null
    override fun invokeSuspend(cl: Result<Any?>): Any? {
        this.result = cl
        val prev = this.label
        this.label = prev or Int.MIN_VALUE
        return repository.syncConversation(null, this)
    }
}
