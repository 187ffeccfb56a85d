/*
 * Holds processPending's suspended locals. On resume it stores the result, sets the sign bit of
 * state to mark re-entry, then calls processPending again with itself.
 */
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DownloadContinuation(
    private val owner: ChatSyncManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var state = 0
    var task: ChatSyncManager? = null
    var retries: Any? = null
    var result: Any? = null

    override fun invokeSuspend(p1: Result<Any?>): Any? {
        result = p1
        state = state or Int.MIN_VALUE
        return owner.processPending(this)
    }
}
