/*
 * Resumes CarryVideoTalentStore.loadMore after a suspension. invokeSuspend stores the delivered
 * result, sets the top bit of label, then calls loadMore with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TalentLoadMoreContinuation(
    val owner: CarryVideoTalentStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.loadMore(this)
    }
}
