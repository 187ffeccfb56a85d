/*
 * Holds the suspended state of CheckpointSync.saveAnswerArtifact between resumptions. On each
 * resume it stores the result, marks label and calls saveAnswerArtifact again with itself and a
 * null first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation for CheckpointSync.saveAnswerArtifact.
class SaveAnswerArtifactContinuation(
    val owner: CheckpointSync,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    // State slots (label, intermediate locals, async result)
    var savedOwner: CheckpointSync? = null
    var savedReply: Reply? = null
    var savedValue: Long = 0L
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Sets the sign bit but keeps the lower bits, e.g. label 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return owner.saveAnswerArtifact(null, this)
    }
}
