/*
 * Continuation for CoroutineLauncher.first that keeps the label, the last result, the collector
 * and a reference holder across suspension. Resuming stores the result and calls first again with
 * this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class SuspendStateContinuation(
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
@JvmField
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
@JvmField
    var owner: FirstEmitCollector? = null
@JvmField
    var refHolder: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing Integer.MIN_VALUE sets only the top bit, so the lower bits of label still hold
        // the state number.
        label = label or Integer.MIN_VALUE
        return CoroutineLauncher.first(null, this)
    }
}
