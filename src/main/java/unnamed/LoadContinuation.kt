@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This holds the suspended state of one fetchTaskStatus call. The parent continuation resumes once
 * the call produces a result instead of suspending.
 */
class LoadContinuation(private val repository: AiPptRemoteRepository, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    // Calls fetchTaskStatus anew with a null taskId: no label or arguments are saved here, and
    // fetchTaskStatus is a plain suspend fun whose own continuation would not read them.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        (repository::fetchTaskStatus as Function2<String?, Continuation<Any?>, Any?>).invoke(null, this)
}
