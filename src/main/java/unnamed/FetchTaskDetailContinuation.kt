/*
 * Resumes AiPptRemoteRepository.fetchTaskDetail: stores the resumed value, sets the sign bit of
 * state via Int.MIN_VALUE, then calls fetchTaskDetail again with a null argument and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchTaskDetailContinuation(
    private val repository: AiPptRemoteRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return repository.fetchTaskDetail(null, this)
    }
}
