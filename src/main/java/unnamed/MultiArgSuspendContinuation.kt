/*
 * Holds the locals of a suspended AiChatService.process call: key, token, value, payload, a list
 * of items and the PPT task, slides document and session DAOs, together with its progress label.
 * When resumed, it stores the outcome, sets the sign bit of label and calls process again with six
 * nulls and itself as the continuation argument.
 */
package unnamed

import java.util.ArrayList
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MultiArgSuspendContinuation(
        private val owner: AiChatService,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

        var key: Any? = null
        var token: Any? = null
        var pptTaskDao: PptTaskDao? = null
        var slidesDocDao: SlidesDocDao? = null
        var sessionDao: SessionDao? = null
        var value: Any? = null
        var payload: Any? = null
        var items: ArrayList<Any?>? = null
        var result: Any? = null                            // last invokeSuspend arg
        var label = 0                                      // state / marker

        override fun invokeSuspend(result: Result<Any?>): Any? {
                this.result = result
                label = label or Integer.MIN_VALUE
                return owner.process(null, null, null, null, null, null, this)
        }
}
