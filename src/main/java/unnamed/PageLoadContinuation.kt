/*
 * Carries ClawChatViewModel.lifecycleExtentScope across suspensions by keeping the owner, key,
 * request, list and latest result. Each resume records the result, sets label's top bit and calls
 * that method again with null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PageLoadContinuation(
    private val owner: ClawChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedOwner: ClawChatViewModel? = null
    var savedKey: String? = null
    var savedRequest: Any? = null
    var savedList: List<*>? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(dc: Result<Any?>): Any? {
        result = dc
        label = label or -2147483648
        return owner.lifecycleExtentScope(null, null, this)
    }
}
