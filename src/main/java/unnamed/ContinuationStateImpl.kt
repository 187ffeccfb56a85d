/*
 * Keeps the suspended state of ClawUploadHelper.uploadAttachment between resumptions; each resume
 * records the result, sets the sign bit of state and calls uploadAttachment again with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationStateImpl(
    val instance: ClawUploadHelper,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * These slots hold values across suspension points, and uploadAttachment decides what each one
     * means.
     */
    var text: String? = null
    var length: Long = 0
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var state: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Integer.MIN_VALUE
        return instance.uploadAttachment(null, this)
    }
}
