/*
 * Suspension state for ClawChatViewModel.hearMessageReceived holds the saved owner, key and resume
 * result. Each resume stores the result, sets label's top bit and calls that method again with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class KeyLoadContinuation(
    private val owner: ClawChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedOwner: ClawChatViewModel? = null
    var savedKey: String? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(dc: Result<Any?>): Any? {
        result = dc
        label = label or -2147483648
        return owner.hearMessageReceived(null, false, this)
    }
}
