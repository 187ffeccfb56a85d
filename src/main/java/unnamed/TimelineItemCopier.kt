/*
 * Makes a new list of timeline items. Tool, Thinking and ProcessHeader items are replaced by
 * copies with two boolean fields set to false, and every other item is reused as is. Tool children
 * go through the same function recursively, so nested tools are cleared at every depth.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

object TimelineItemCopier {
    /** Copies the items with some of their boolean fields set to false; tool children are copied the same way. */
    fun copyItems(items: List<ClawTimelineItem>): ArrayList<ClawTimelineItem> {
        // Sized to the input length; output order matches input with one entry per item, and an
        // empty input gives an empty list.
        return ArrayList<ClawTimelineItem>(items.size).apply {
            for (item in items) {
                // Each branch passes every component back to copy except two positions set to
                // false: 12 and 13 for Tool, 6 and 7 for Thinking, 3 and 4 for ProcessHeader.
                add(
                    when (item) {
                        is ClawTimelineItem.Tool -> item.copy(
                            item.component1(),
                            item.component2(),
                            item.component3(),
                            item.component4(),
                            item.component5(),
                            item.component6(),
                            item.component7(),
                            item.component8(),
                            item.component9(),
                            item.component10(),
                            item.component11(),
                            false,
                            false,
                            item.component14(),
                            copyItems(item.children),
                        )

                        is ClawTimelineItem.Thinking -> item.copy(
                            item.component1(),
                            item.component2(),
                            item.component3(),
                            item.component4(),
                            item.component5(),
                            false,
                            false,
                        )

                        is ClawTimelineItem.ProcessHeader -> item.copy(
                            item.component1(),
                            item.component2(),
                            false,
                            false,
                        )

                        else -> item
                    },
                )
            }
        }
    }
}
