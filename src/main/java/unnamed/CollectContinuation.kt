// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

// Holds the suspended state of CatchFlow2.collect and resumes it.
class CollectContinuation(
    @JvmField val owner: CatchFlow2,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        val labelVal = this.label
        // The sign bit flags this call as a resumption; collect masks it off to read the
        // suspension point.
        this.label = labelVal or Int.MIN_VALUE
        return owner.collect(null, this)
    }


    /**
     * Locals that must survive a suspension are stored here between resumes.
     */
    @JvmField var flowState: FlowCollector? = null
    @JvmField var collector: Any? = null
    @JvmField var label: Int = 0
    var result: Result<Any?> = Result.success(null)
}
