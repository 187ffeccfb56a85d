/*
 * Continuation passed into ChatSyncManager.loadMessages; its fields give that method slots to hold
 * values across suspension, and label records where to resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class KCallContinuation(val owner: ChatSyncManager, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var response: ApiResData? = null
    var items: List<*>? = null
    var sink: nh0? = null
    var index: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label before re-entering loadMessages with null arguments and this
        // object.
        label = label or Int.MIN_VALUE
        return owner.loadMessages(null, null, this)
    }
}
