/*
 * Holds the suspended state of SessionManagerAgent.loadSession; on resume it saves the result,
 * sets the top bit of state and calls loadSession again with this object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class WorkerCallContinuation(
    private val owner: SessionManagerAgent,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var worker: SessionManagerAgent? = null
    var state: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        return owner.loadSession(0L, this)
    }
}
