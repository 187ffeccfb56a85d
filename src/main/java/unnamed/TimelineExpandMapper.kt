/*
 * Returns a copy of the message in which each ProcessHeader has expanded flipped and its fourth
 * field set to true; every other item is kept as the same instance.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawTimelineItem

/** 展开态切换：过程项头切换、其余透传。 */
object TimelineExpandMapper : (ClawChatMessage) -> ClawChatMessage {
    override fun invoke(message: ClawChatMessage): ClawChatMessage {
        return message.copy(timeline = message.timeline.map { item ->
                if (item is ClawTimelineItem.ProcessHeader) {
                    // component1 and component2 keep the header's first two fields, so a header
                    // with expanded true becomes false.
                    item.copy(item.component1(), item.component2(), !item.expanded, true)
                } else {
                    item
                }
            })
    }
}
