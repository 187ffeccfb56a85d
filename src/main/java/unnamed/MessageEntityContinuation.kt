/*
 * Keeps a MessageEntity, a MessageDao, the last result and a state number for
 * ChatDaoQueries.upsertMessage; each resumption stores the result and calls upsertMessage again
 * with null arguments and this continuation.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.MessageEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MessageEntityContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var message: MessageEntity? = null
    var owner: MessageDao? = null

    var result: Result<Any?>? = null
    var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells upsertMessage that it is being resumed.
        this.state = this.state or Int.MIN_VALUE
        return ChatDaoQueries.upsertMessage(null, null, this)
    }
}
