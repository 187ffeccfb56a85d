/*
 * Holds the suspended state of uploadAndSolve. On resume it stores the result, sets the top bit of
 * flags and re-enters uploadAndSolve with itself and null arguments.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationState2(
    val owner: SessionManagerMultiSolve,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var service: SessionManagerMultiSolve? = null
    var key: String? = null
    var result: Any? = null
    var flags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        flags = flags or Int.MIN_VALUE
        return SessionManagerMultiSolve.uploadAndSolve(owner, null, null, this)
    }
}
