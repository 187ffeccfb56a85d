/*
 * Suspension state kept for ChatDaoQueries.saveFilesForMessage. Its fields hold the saved locals,
 * and each resume stores the result, sets the top bit of labelBits and re-enters that function
 * with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchListContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var source: ClawDatabase? = null
    var items: List<*>? = null

    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        labelBits = labelBits or 0x80000000.toInt()
        return ChatDaoQueries.saveFilesForMessage(null, null, null, null, this)
    }
}
