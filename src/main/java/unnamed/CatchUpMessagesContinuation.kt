/*
 * Stores the state of a suspended catchUpMessages call between resumptions. The fields hold values
 * kept across a suspension. invokeSuspend records the outcome and re-enters catchUpMessages with
 * this object. The file-level suppression lets it read Result's internal value field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes ClawViewModel.catchUpMessages after a suspension point.
class CatchUpMessagesContinuation(
        val viewModel: ClawViewModel,
        completion: Continuation<Any?>?,
    ) : ContinuationImpl(completion) {

        var owner: ClawViewModel? = null
        var id: String? = null
        var offset: Long = 0L
        var count: Int = 0
        var result: Any? = null
        var resumeFlags: Int = 0

        public override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result.value
            // Sets the sign bit and keeps any lower bits already held in resumeFlags.
            this.resumeFlags = this.resumeFlags or Int.MIN_VALUE
            return viewModel.catchUpMessages(null, this)
        }
    }
