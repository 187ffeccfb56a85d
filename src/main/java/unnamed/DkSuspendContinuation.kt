package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspend-function continuation: bit (Int.MIN_VALUE) marks the re-entrant call path.
 */
internal class DkSuspendContinuation(
        private val owner: CarryVideoRepository,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

        var callee: CarryVideoRepository? = null          // outer `this`
        var result: Any? = null                           // last invokeSuspend arg
        var label = 0                                     // state / marker

        override fun invokeSuspend(result: Result<Any?>): Any? {
                this.result = result
                // Setting the sign bit marks the next call as a resume of this continuation rather
                // than a fresh call.
                label = label or Integer.MIN_VALUE
                // Re-enters lookupTalentByPhoto with this continuation, so it continues from the
                // saved label.
                return owner.lookupTalentByPhoto(null, this)
        }
}
