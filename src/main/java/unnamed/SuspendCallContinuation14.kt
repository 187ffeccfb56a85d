/*
 * Holds the suspended state of ChatSender.send. It keeps the sender, a tag and a session state
 * across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendCallContinuation14(val owner: ChatSender, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var stateHolder: ChatSender? = null

    var tag: String? = null

    var target: SessionState2? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit marks the next call as a resume of this frame.
        label = label or Int.MIN_VALUE
        this.result = result
        // The arguments are empty because the state lives in this object.
        return owner.send(
            store = null,
            prompt = null,
            compact = false,
            state = null,
            sourceId = null,
            tag = null,
            continuation = (this),
        )
    }
}
