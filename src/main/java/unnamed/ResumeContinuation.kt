@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspend state of [TaskRunner.execute]: spilled locals, the raw result and the resume label.
 */
class ResumeContinuation(
    @JvmField val outer: TaskRunner,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var savedRunner: TaskRunner? = null

    @JvmField
    var savedFirst: Any? = null

    @JvmField
    var savedSecond: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keep the unboxed value, as the state machine reads it
        this.result = result.value
        // The top bit marks this call as a resume, so execute continues from label with its saved
        // fields. That is why its own arguments can be null.
        label = label or Int.MIN_VALUE
        return TaskRunner.execute(outer, null, null, this)
    }
}
