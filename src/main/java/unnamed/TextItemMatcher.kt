/*
 * Predicate matching text timeline items whose trimmed text equals the given text exactly.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

class TextItemMatcher(val text: String) : (ClawTimelineItem) -> Boolean {
    override fun invoke(item: ClawTimelineItem): Boolean {
        return item is ClawTimelineItem.Text && item.text.trim() == text
    }
}
