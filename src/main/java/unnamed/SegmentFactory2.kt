/*
 * Two-argument function object that builds a SemaphoreSegmentNode from a numeric id and an
 * optional previous node, passing 0 as the third argument.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

object SegmentFactory2 : FunctionReferenceImpl(
    2,
    SemaphoreSupport::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Any?, Any?, Any?> {

    override fun invoke(id: Any?, prev: Any?): Any? {
        // id must be a Number and prev must be a SemaphoreSegmentNode or null; otherwise these
        // casts throw.
        val segmentId = (id as Number).toLong()
        val previous = prev as SemaphoreSegmentNode?
        return SemaphoreSegmentNode(segmentId, previous, 0)
    }
}
