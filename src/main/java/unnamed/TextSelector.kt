/*
 * Function object that maps a timeline text item to its text.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

object TextSelector : (ClawTimelineItem.Text) -> Any? {
    override fun invoke(text: ClawTimelineItem.Text): Any? = text.text
}
