/*
 * Resume frame for a suspended ChatRepositoryImpl.chatStream call: invokeSuspend stores the
 * outcome, sets label's sign bit while keeping its low bits, and re-enters chatStream with this
 * frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepositorySuspendContinuation(
    @JvmField val owner: ChatRepositoryImpl,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.chatStream(null, null, null, this)
    }
}
