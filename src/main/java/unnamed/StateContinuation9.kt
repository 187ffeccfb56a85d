@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation holding the resume state of refreshGeneratingTalents
internal class StateContinuation9(
    private val owner: CarryVideoTalentStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * Holds the latest resume value for refreshGeneratingTalents to read back.
     */
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit marks a resumed call for the owner's state machine
        label = label or Int.MIN_VALUE
        // Re-enters the owner with this continuation so it continues from the stored label.
        return owner.refreshGeneratingTalents(this)
    }
}
