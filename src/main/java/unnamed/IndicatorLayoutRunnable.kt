/*
 * Lays out the guide info area inside the container. It clones the container's current constraints
 * and sets the area's top and side margins. When there is spare height it pushes the work and rect
 * views down. It then applies the constraints and can post a follow-up adjustment runnable.
 */
package unnamed

import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlin.math.min

class IndicatorLayoutRunnable(private val binding: AssistantMessageBinding, private val availableHeight: Float, private val guideMargin: Float, private val guideOffset: Float, private val shouldPostAdjust: Boolean, private val host: IndicatorOneFragment) : Runnable {

    override fun run() {
        val set = ConstraintSet()
        set.clone(binding.clContainer)
        // Reads the area's measured height, which is only meaningful once layout has run, as when
        // this runnable is posted.
        val minHeight = binding.llGuideInfoArea.height
        val availableHeight = availableHeight
        LogHelper.e("IndicatorOneView", "areaH:${minHeight},avaH:$availableHeight")
        set.setMargin(R.id.llGuideInfoArea, ConstraintSet.TOP, guideMargin.toInt())
        if (guideOffset > 0) {
            // Both side margins are the offset minus 15dp. For example, an offset of 100px with
            // 15dp at 45px gives 55px on each side.
            set.setMargin(R.id.llGuideInfoArea, ConstraintSet.LEFT, guideOffset.toInt() - AppLauncher.dp2px(15))
            set.setMargin(R.id.llGuideInfoArea, ConstraintSet.RIGHT, guideOffset.toInt() - AppLauncher.dp2px(15))
        } else {
            set.setMargin(R.id.llGuideInfoArea, ConstraintSet.LEFT, 0)
            set.setMargin(R.id.llGuideInfoArea, ConstraintSet.RIGHT, 0)
        }

        // Margins change only when the space exceeds the area's height; otherwise the views keep
        // their current top margins.
        if (availableHeight > binding.llGuideInfoArea.height) {
            // Half the spare height, capped at 25dp. For example, available 300 and area 200 give
            // min(25dp, 50).
            val topMargin = min(AppLauncher.dp2pxF(25f).toFloat(), (availableHeight - binding.llGuideInfoArea.height) / 2f)
            binding.clWork.updateLayoutParams<MarginLayoutParams> { this.topMargin = topMargin.toInt() }
            binding.clRect.updateLayoutParams<MarginLayoutParams> { this.topMargin = topMargin.toInt() }
        }

        binding.clContainer.let { constraint ->
            set.applyTo(constraint)
            // The follow-up is posted so it runs after the applied constraints have been laid out.
            if (shouldPostAdjust) {
                constraint.post(IndicatorAdjustRunnable(0, host, binding))
            }
        }
    }
}
