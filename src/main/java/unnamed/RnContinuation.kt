/*
 * Holds the suspension state of ModelSyncManager.checkAndRefresh so that the coroutine can resume
 * the call later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RnContinuation(
    val outer: ModelSyncManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var state: JobHandle? = null
    var result: Any? = null
    var label = 0

    /**
     * Stores the resumed value and re-enters checkAndRefresh with this object, which carries
     * result and label.
     */
    override fun invokeSuspend(param: Result<Any?>): Any? {
        result = param.value
        // The sign bit marks a resumption of the suspended call
        label = label or Integer.MIN_VALUE
        return ModelSyncManager.checkAndRefresh(outer, this)
    }
}
