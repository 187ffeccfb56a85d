/*
 * Resumes SlidesDocSync.loadStreamingAssistantMessages: it stores the whole Result wrapper, sets
 * the sign bit of label and calls that function again with a null first argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PollResumeContinuation(
    private val owner: SlidesDocSync,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return owner.loadStreamingAssistantMessages(null, this)
    }
}
