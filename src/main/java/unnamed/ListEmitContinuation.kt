/*
 * Stores the suspended state of EmitDispatcher.emit: pending and state are slots emit can fill
 * before suspending, result receives the resume value, and invokeSuspend re-enters emit with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

// Continuation state for EmitDispatcher.emit; the sign bit of label tells emit to resume.
class ListEmitContinuation(
    @JvmField val owner: EmitDispatcher,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var pending: Any? = null

    @JvmField
    var state: FlowCollector? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // result.value holds either the resumed value or the failure wrapper, for emit to unpack.
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
