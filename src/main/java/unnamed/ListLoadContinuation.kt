/*
 * Suspension state for ChatSession.navigate keeps the saved repository, state, list and resume
 * result. Resuming records the result, sets label's top bit and calls navigate again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ListLoadContinuation(
    private val owner: ChatSession,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedRepository: ChatSession? = null
    var savedState: Any? = null
    var savedList: List<*>? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(dc: Result<Any?>): Any? {
        result = dc
        label = label or -2147483648
        return owner.navigate(null, this)
    }
}
