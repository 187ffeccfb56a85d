/*
 * Resume frame for a suspended ClawPptImpl.streamEvents call; on resume, invokeSuspend stores the
 * outcome and calls streamEvents again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChatRepositorySuspendContinuation(
    @JvmField val owner: ClawPptImpl,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    @JvmField
    var spilledOwner: ClawPptImpl? = null

    @JvmField
    var iterator: Iterator<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Result.value is internal to the standard library, which is why the file suppressions are
        // needed.
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.streamEvents(null, this)
    }
}
