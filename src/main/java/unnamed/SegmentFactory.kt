/*
 * Function object building a SemaphoreSegment from an id and previous segment, passing 0 third.
 */
package unnamed

import kotlinx.coroutines.sync.SemaphoreSegment

object SegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
