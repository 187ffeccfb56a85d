/*
 * Resumes ClawChatViewModel.runSyncLoop: it stores the delivered value without throwing on
 * failure, sets the sign bit of label and calls runSyncLoop again with itself. The Suppress
 * annotation permits extending the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ItemsResumeContinuation(
    private val owner: ClawChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var current: ClawChatViewModel? = null
    var items: ArrayList<Any?>? = null
    var timestamp: Long = 0
    var index: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value.value
        label = label or Int.MIN_VALUE
        return ClawChatViewModel.runSyncLoop(owner, (this))
    }
}
