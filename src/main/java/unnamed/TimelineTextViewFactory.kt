/*
 * Inflates the timeline text row with parent's layout params but does not attach it, then tags it
 * "text" under moduleNameTagId.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.solrodor.kmzs.R

/** 工厂闭包：持有 inflater / parent。 */
class TimelineTextViewFactory(
    private val inflater: LayoutInflater,
    private val parent: LinearLayoutCompat,
) : () -> View {
    override fun invoke(): View {
        val view = inflater.inflate(R.layout.layout_claw_timeline_text, parent, false)
            ?: throw NullPointerException("rootView")
        // The cast requires the layout's root to be a LinearLayoutCompat.
        return (view as LinearLayoutCompat).apply {
            setTag(ClawTimelineViews.moduleNameTagId, "text")
        }
    }
}
