/*
 * Holds stopConversation's suspension state and a saved title. invokeSuspend stores the Result,
 * sets label's top bit and calls stopConversation again with this object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SessionContinuation(
    private val owner: ChatSyncManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var title: String? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.stopConversation(null, this)
    }
}
