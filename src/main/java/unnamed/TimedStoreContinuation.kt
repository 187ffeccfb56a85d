/*
 * Keeps the locals of a suspended ClawLocalStore.removeStaleConversation call, including key and
 * timeout; on resume it stores the result, sets the top bit of state and re-enters that method.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TimedStoreContinuation(
    private val owner: ClawLocalStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var key: String? = null
    var store: ClawLocalStore? = null
    var state: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        return owner.removeStaleConversation(0L, null,this)
    }
    var timeout: Long = 0
}
