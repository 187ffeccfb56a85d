/*
 * Holds the suspended state of DetailReEditDialog.loadState and re-enters that method on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DetailReEditContinuation(
    val owner: DetailReEditDialog,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var cachedDialog: DetailReEditDialog? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit marks the next call as a resume.
        label = label or Int.MIN_VALUE
        this.result = result
        return owner.loadState(continuation = (this))
    }
}
