/*
 * Continuation for ChatSyncManager.collectMessages. On resume it stores the result in input, sets
 * the sign bit of label and calls collectMessages again with itself as the continuation. The other
 * fields hold values across suspensions.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OuterContinuation(
    private val outer: ChatSyncManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: ChatSyncManager? = null
    var input:  Any? = null
    var label: Int = 0
    var key: String? = null
    var value: Any? = null
    var flag: Boolean = false
    override fun invokeSuspend(input: Result<Any?>): Any? {
        this.input = input
        label = label or Int.MIN_VALUE
        return outer.collectMessages(null, 0, false, null, this)
    }
}
