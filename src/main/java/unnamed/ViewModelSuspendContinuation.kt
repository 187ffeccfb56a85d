/*
 * Resume frame for a suspended ChatViewModel.sendSpawnRequest call that carries three public
 * slots: savedValue, savedText and savedOtherText. invokeSuspend stores the outcome, sets label's
 * sign bit and calls sendSpawnRequest again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ViewModelSuspendContinuation(
    @JvmField val owner: ChatViewModel,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    @JvmField
    var savedValue: Any? = null

    @JvmField
    var savedText: String? = null

    @JvmField
    var savedOtherText: String? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.sendSpawnRequest(null, this)
    }
}
