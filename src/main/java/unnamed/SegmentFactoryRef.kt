/*
 * Creates the ChannelSegment with the given id after prev. It throws if prev or its e is null.
 */
package unnamed

internal object SegmentFactoryRef : (Long, ChannelSegment?) -> ChannelSegment? {
    override fun invoke(id: Long, prev: ChannelSegment?): ChannelSegment {
        de.a
        return ChannelSegment(id, prev, prev!!.e!!, 0)
    }
}
