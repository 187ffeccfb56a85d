/*
 * Resumes AiPptRemoteRepository.queryExportStatus: it stores the delivered value without throwing
 * on failure, sets the sign bit of label and calls queryExportStatus again with null for all three
 * strings and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerResumeContinuation(
    private val owner: AiPptRemoteRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var firstArg: String? = null
    var secondArg: String? = null
    var thirdArg: String? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value.value
        label = label or Int.MIN_VALUE
        return owner.queryExportStatus(null, null, null, this)
    }
}
