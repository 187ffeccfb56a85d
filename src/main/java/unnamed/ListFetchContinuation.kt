/*
 * Holds the saved receiver, cursor, items and offset plus the progress label of a suspended
 * ChatSyncManager.handleConversationPage call. When resumed, it stores the outcome, sets the sign
 * bit of label and calls handleConversationPage again, passing itself as the continuation
 * argument.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ListFetchContinuation(
        private val owner: ChatSyncManager,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
        var receiver: ChatSyncManager? = null            // this (fun receiver)
        var cursor: Any? = null
        var items: List<Any?>? = null
        var offset: Long = 0L
        var result: Any? = null                          // last invokeSuspend arg
        var label = 0                                    // state / marker

        override fun invokeSuspend(result: Result<Any?>): Any? {
                this.result = result
                label = label or Integer.MIN_VALUE
                return owner.handleConversationPage(null, 0L, this)
        }
}
