/*
 * Factory that inflates the timeline process layout against parent without attaching it, binds it,
 * and tags the root with "process" under the module-name tag id so the caller can add it and tell
 * it apart later.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

class TimelineProcessFactory(
    private val inflater: LayoutInflater,
    private val parent: LinearLayoutCompat
) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        return LayoutClawTimelineProcessBinding.bind(
            inflater.inflate(
                R.layout.layout_claw_timeline_process,
                parent,
                false
            )
        ).root.apply {
            setTag(ClawTimelineViews.moduleNameTagId, "process")
        }
    }
}
