/*
 * Saves the suspended state of ChatDaoQueries.insertChatContentWithRefs, which is the owner,
 * entity and start time. On resumption it stores the result, sets the label's sign bit and calls
 * that function again with this frame.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChatContentContinuation2(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var owner: AskFileDao2? = null
    var entity: ChatContentEntity? = null
    var startTime: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed resumption here, so a failure never reaches the re-entry
        // call.
        this.result = result.getOrThrow()
        this.label = this.label or Int.Companion.MIN_VALUE
        return ChatDaoQueries.insertChatContentWithRefs(null, null, this)
    }
}
