/*
 * Holds the locals of a suspended ChatSyncManager.handleResponse call; on resume it stores the
 * result, sets the top bit of state and calls handleResponse again with this object so that it can
 * continue from that state.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawSsePayload
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ClawSseContinuation(
    private val owner: ChatSyncManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var sessionId: String? = null
    var session: ClawOrderStep? = null
    var eventId: String? = null
    var payload: ClawSsePayload? = null
    var client: ChatSyncManager? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        return owner.handleResponse(null,null, this)
    }
}
