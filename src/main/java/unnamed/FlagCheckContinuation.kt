/*
 * flag and cached are slots loadFunctionalPlans can fill before suspending and read after
 * resuming; invokeSuspend records the resume value and re-enters that method with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for FunctionalPlanHelper.loadFunctionalPlans; the sign bit of label tells it to resume.
class FlagCheckContinuation(
    @JvmField val owner: FunctionalPlanHelper,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    var flag: Boolean = false

    @JvmField
    var cached: JobHandle? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The or keeps the step number in the low bits of label while setting the sign bit.
        label = label or Int.MIN_VALUE
        return owner.loadFunctionalPlans(false, this)
    }
}
