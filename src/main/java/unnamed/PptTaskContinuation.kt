/*
 * Holds suspension state for AiChatService.syncTaskEntity. On resumption it stores the outcome in
 * result, sets the top bit of labelBits, and calls syncTaskEntity again with itself as the
 * continuation and null or zero in the other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PptTaskContinuation(
    val owner: AiChatService,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var timestamp: Long = 0L
    var taskEntity: PptTaskEntity? = null
    var task: PptTaskDao? = null
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.syncTaskEntity(null, 0L, null, this)
    }
}
