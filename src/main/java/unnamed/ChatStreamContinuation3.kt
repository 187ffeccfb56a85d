/*
 * Resumes a suspended SharingState2.processStream: the result is stored in value, the top bit of
 * label2 is set while its lower bits stay, and processStream is re-entered with null arguments so
 * that it reads its state from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of SharingState2.processStream
class ChatStreamContinuation3(
    val state: SharingState2,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var savedObject: Any? = null
    var streamBean: ChatStreamBean? = null
    var record: StreamRecord? = null
    var otherRecord: StreamRecord? = null
    var value: Any? = null
    var label2: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result.value
        label2 = label2 or Int.MIN_VALUE
        return state.processStream(null, null, this)
    }
}
