/*
 * Holds the suspension state for ChatDaoQueries.upsertMessageEntity: a message, the resume result
 * and a label kept across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.repository.db.entity.MessageEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MessageContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var message: MessageEntity? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * Each resume records the result, sets the label's top bit and re-enters upsertMessageEntity
     * with null arguments and this continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return ChatDaoQueries.upsertMessageEntity(null, null, null, this)
    }
}
