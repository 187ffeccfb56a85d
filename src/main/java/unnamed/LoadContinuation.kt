@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This holds the suspended state of one fetchTaskStatus call. The parent continuation resumes once
 * the call produces a result instead of suspending.
 */
class LoadContinuation(private val repository: AiPptRemoteRepository, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    // Re-enters the suspended status request with this continuation; the real arguments come from the saved state.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        (repository::fetchTaskStatus as Function2<String?, Continuation<Any?>, Any?>).invoke(null, this)
}
