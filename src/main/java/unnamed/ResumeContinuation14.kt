/*
 * Continuation that resumes a suspended saveScript call on CarryVideoRepository. It keeps the
 * resumed value, rethrowing a failed result, and sets the label's sign bit. It then re-enters
 * saveScript with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation14(private val owner: CarryVideoRepository, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result : Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        label = label or Integer.MIN_VALUE
        return owner.saveScript(null, this)
    }
}
