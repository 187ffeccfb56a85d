/*
 * Resumes ClawLocalStore.listSeqMessages(0) as a hand-written continuation, keeping the resumed
 * value in result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelayedResumeContinuation(
    private val store: ClawLocalStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Sets label's sign bit before calling listSeqMessages again with this continuation.
        label = label or Int.MIN_VALUE
        return store.listSeqMessages(0L, this)
    }
}
