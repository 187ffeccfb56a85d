/*
 * Holds the state of one suspended emit on `this$0`; result and label stay in fields while
 * invokeSuspend calls emit again, passing null as the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

/** emit 挂起后恢复时保存结果，并以自身为续体重新进入 emit。 */
class EmitResumeContinuation(
    val `this$0`: FlowCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its lower bits.
        label = label or Int.MIN_VALUE
        return `this$0`.emit(null, this)
    }
}
