/*
 * Holds the saved locals of observeTask between suspensions: owner and flag are kept across the
 * pause, result receives the resumed value, and label records the step to continue from.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation state of [AiPptMviModel.observeTask]. */
class FetchContinuation4(@JvmField val model: AiPptMviModel, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    var owner: AiPptMviModel? = null

    @JvmField
    var flag: Ref.BooleanRef? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks this as a resumption, so observeTask takes its state from this object
        // rather than from the null and zero arguments.
        this.label = this.label or Int.MIN_VALUE
        return model.observeTask(null, 0L, 0L, null, this)
    }
}
