/*
 * Continuation state for SnapshotMappingCollector.emit: it keeps the resume result and label, then
 * re-enters emit with itself so its state machine continues.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes SnapshotMappingCollector.emit after a suspension
class FlowEmitContinuation2(
    @JvmField val flow: SnapshotMappingCollector,
    uCont: Continuation<Any?>?
) : ContinuationImpl(uCont) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks the label as a resumed call rather than a fresh one.
        label = label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
