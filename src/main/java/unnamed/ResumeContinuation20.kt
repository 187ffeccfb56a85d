/*
 * Keeps the suspended state of resumeTaskConversation: saved locals, the last result and a state
 * label.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [ClawChatViewModel.resumeTaskConversation].
 */
internal class ResumeContinuation20(
    owner: ClawChatViewModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    val `this$0`: ClawChatViewModel = owner

    var `L$0`: ClawChatViewModel? = null
    var `L$1`: String? = null
    var `L$2`: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit of label marks this call as a resumption, and passing this object
        // lets resumeTaskConversation continue from the saved label and locals.
        label = label or Int.MIN_VALUE
        return `this$0`.resumeTaskConversation(
            null as ChatViewModel?,
            null as String?,
            false,
            this,
        )
    }
}
