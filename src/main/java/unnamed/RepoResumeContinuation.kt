/*
 * Resumes a suspended ClawAskPresenter.sendMessage: invokeSuspend stores the outcome, rethrowing a
 * failure, sets stateFlags' sign bit, and re-enters sendMessage with this same continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepoResumeContinuation(
    val repository: ClawAskPresenter,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var stateFlags: Int = 0
    var result: Any? = null
    var cachedRepository: ClawAskPresenter? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        this.stateFlags = this.stateFlags or Int.MIN_VALUE
        return ClawAskPresenter.sendMessage(repository, null, this)
    }
}
