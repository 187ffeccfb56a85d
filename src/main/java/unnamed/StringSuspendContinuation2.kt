/*
 * Holds the saved downloader, url and fileName plus the progress label of a suspended
 * SessionRepository.loadHistory call. When resumed, it stores the outcome, sets the sign bit of
 * label and calls loadHistory again, passing itself as the continuation argument.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StringSuspendContinuation2(
        private val owner: SessionRepository,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

        var downloader: SessionRepository? = null
        var url: String? = null
        var fileName: String? = null
        var result: Any? = null                            // last invokeSuspend arg
        var label = 0                                      // state / marker

        override fun invokeSuspend(result: Result<Any?>): Any? {
                this.result = result
                label = label or Integer.MIN_VALUE
                return owner.loadHistory(null, null, false, this)
        }
}
