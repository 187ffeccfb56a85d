/*
 * Keeps flushPendingReplies' loop position (iterator, current line, pending text) alive between
 * suspensions and re-enters that method on resume.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state for ChatSyncManager.flushPendingReplies.
class FlushRepliesContinuation(
    val owner: ChatSyncManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var iterator: Iterator<*>? = null
    var currentLine: String? = null
    var pendingText: String? = null
    var result: Any? = null
    var resumeState = 0
    override fun invokeSuspend(result: Result<Any?>)
            = owner.flushPendingReplies(this
            .also { it.result = result
        // The sign bit marks a resume, so flushPendingReplies reads saved state instead of
        // starting over.
        it.resumeState = it.resumeState or Int.MIN_VALUE })

}
