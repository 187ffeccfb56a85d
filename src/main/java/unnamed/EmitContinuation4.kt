@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes EmitDispatcher.emit by calling it again with this frame, so emit continues from the
 * saved label and result.
 */
internal class EmitContinuation4(
    private val owner: EmitDispatcher,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var label = 0
    var result: Any? = null
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw result object for the state machine in emit.
        this.result = result.value
        // The sign bit tells emit that it is being resumed.
        this.label = (this.label.inv().inv()).or(Int.MIN_VALUE)
        val unit: Unit? = null
        return owner.emit(unit, this)
    }
}
