/*
 * Resumes IndexedEmitter.emit: stores the incoming Result, sets the sign bit of state, then
 * re-enters emit with a null argument and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation(
    private val emitter: IndexedEmitter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return emitter.emit(null, this)
    }
}
