/*
 * Stores the suspended state of ClawEditCache.update; on resume it unwraps the result, rethrowing
 * any failure, sets the top bit of state and re-enters update with this object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EditCacheContinuation(
    private val owner: ClawEditCache,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: Int = 0
    var input: Any? = null
    var source: Any? = null
    var group: JobHandle?  = null
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        this.state = this.state or Int.MIN_VALUE
        return owner.update(null, null, this)
    }
}
