/*
 * Saved state for a suspended ClawChatViewModel.requestAndSync call. It keeps the owner, a text, a
 * value, an index and the resume label. On resume it stores the result, sets the label's top bit
 * and calls requestAndSync again with null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerContinuation4(
    val owner: ClawChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedOwner: ClawChatViewModel? = null
    var savedText: String? = null
    var savedValue: Any? = null
    var savedIndex: Int = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.requestAndSync(null, null, this)
    }
}
