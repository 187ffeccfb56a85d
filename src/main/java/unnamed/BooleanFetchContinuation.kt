/*
 * Holds the saved receiver, key and flag plus the progress label of a suspended
 * ChatSyncManager.removeConversation call. When resumed, it stores the outcome, sets the sign bit
 * of label and calls removeConversation again, passing itself as the continuation argument.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class BooleanFetchContinuation(
        private val owner: ChatSyncManager,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
        var receiver: ChatSyncManager? = null            // `this` receiver
        var key: String? = null
        var flag: Boolean = false
        var result: Any? = null                          // invokeSuspend's *incoming* arg
        var label = 0                                    // state / marker

        override fun invokeSuspend(result: Result<Any?>): Any? {
                this.result = result
                label = label or Integer.MIN_VALUE
                return owner.removeConversation(null, this, false)
        }
}
