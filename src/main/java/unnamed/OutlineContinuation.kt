/*
 * Continuation for a suspended finishOutline call on AiPptMviModel, whose fields keep that call's
 * values across suspension.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OutlineContinuation(
    @JvmField val packed: AiPptMviModel,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var ownerState: AiPptMviModel? = null
    @JvmField
    var outline: PptOutline? = null
    @JvmField
    var flag = false
    @JvmField
    var result: Any? = null
    @JvmField
    var bits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resumption, and finishOutline is re-entered
        // with this continuation.
        bits = bits or Int.MIN_VALUE
        return packed.finishOutline(0L, null, false, this)
    }
}
