/*
 * Resumes ClawChatViewModel.updateConversationSeqs, with fields holding a view model, message id,
 * iterator and step index between resumptions. Each resume stores the result, sets the sign bit of
 * stateBits and re-enters with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation(
    private val viewModel: ClawChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var cachedViewModel: ClawChatViewModel? = null
    var messageId: String? = null
    var iterator: Iterator<*>? = null
    var stepIndex: Int = 0
    var result: Any? = null
    var stateBits: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return viewModel.updateConversationSeqs(null, this)
    }
}
