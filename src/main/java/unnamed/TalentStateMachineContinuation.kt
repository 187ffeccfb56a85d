/*
 * Continuation that resumes CarryVideoRecordListPresenter.deleteRecords, holding its saved fields
 * and label between suspensions. The suppression lets it reach internal members such as
 * ContinuationImpl and Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TalentStateMachineContinuation(
    private val owner: CarryVideoRecordListPresenter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var selfItem: CarryVideoRecordListPresenter? = null
    var plainChipItem: List<*>? = null
    var isGroupMode: Boolean = false
    var resumeResult: Any? = null
    var label: Int = 0

    // Stores the resume value, flags the resume and re-enters deleteRecords at its saved state
    override fun invokeSuspend(result: Result<Any?>): Any? {
        resumeResult = result.value
        // The OR sets only the top bit, so label 2 becomes 0x80000002 and the saved state number
        // survives.
        this.label = this.label or Integer.MIN_VALUE
        return owner.deleteRecords(false, null, this)
    }
}
