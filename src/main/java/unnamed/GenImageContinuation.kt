/*
 * Continuation for owner.syncVideoStatus. invokeSuspend stores the result and sets the sign bit of
 * labelState, then calls syncVideoStatus again with this object, so the call resumes from its
 * saved state. imageEntry carries a value across the suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.bean.GenImageEntry
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GenImageContinuation(val owner: SuspendHelpers, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var imageEntry: GenImageEntry? = null

    var result: Result<Any?> = Result.success(null)

    var labelState: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.labelState = 0x80000000.toInt() or this.labelState
        return owner.syncVideoStatus(null, this)
    }
}
