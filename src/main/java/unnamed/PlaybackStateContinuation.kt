/*
 * Suspension state kept for host.loadFile. Its fields hold the saved owner, file and lock, and
 * each resume stores the result, sets the top bit of labelBits and re-enters loadFile with this
 * continuation.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PlaybackStateContinuation(
    val host: ChatSessionData,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var owner: ChatSessionData? = null
    var file: HomeFileBean? = null
    var state: SessionLock? = null

    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        labelBits = labelBits or 0x80000000.toInt()
        return host.loadFile(null, this)
    }
}
