/*
 * Resumes a ContinuationOwner: each resume stores the incoming result, sets the top bit of label
 * while keeping its lower bits, and passes this continuation back into owner.execute.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerResumeContinuation(
    private val owner: ContinuationOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var delegate: ContinuationOwner? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.execute(this)
    }
}
