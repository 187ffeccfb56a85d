/*
 * Suspension state kept for host.onStreamDelta. Its fields hold the saved owner, query, messages
 * and index, and each resume stores the result, sets the top bit of labelBits and calls
 * onStreamDelta again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadMessagesContinuation(
    val host: SessionManagerMultiSolve,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var owner: SessionManagerMultiSolve? = null
    var query: String? = null
    var messages: ArrayList<*>? = null

    var index: Int = 0
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        labelBits = labelBits or 0x80000000.toInt()
        return host.onStreamDelta(null, null, this)
    }
}
