/*
 * Saved state for a suspended ChatSender.send call. It keeps the sender, two texts and the resume
 * label. On resume it stores the result, sets the label's top bit and calls send again with null
 * and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation4(
    val owner: ChatSender,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedSender: ChatSender? = null
    var savedText: String? = null
    var savedOtherText: String? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.send(null, this)
    }
}
