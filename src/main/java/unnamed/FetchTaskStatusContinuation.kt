/*
 * Keeps the paused state of owner's fetchTaskStatus in label, key and result, and resumes it by
 * saving the result, flagging label and calling fetchTaskStatus again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchTaskStatusContinuation(
    val owner: AiPptRemoteRepository,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var key: String? = null
    var result: Result<Any?>? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so the step number in the low bits is
        // kept.
        this.label = this.label or Int.MIN_VALUE
        return owner.fetchTaskStatus(null, this)
    }
}
