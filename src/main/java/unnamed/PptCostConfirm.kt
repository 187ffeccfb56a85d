package unnamed

import androidx.fragment.app.Fragment
import com.talmevan.kitcommon.log.LogHelper

/**
 * The points check before a PPT task starts: a task that costs points asks first with the points
 * consume dialog and starts only on confirm; a task that costs nothing starts at once.
 */
object PptCostConfirm {
    fun show(fragment: Fragment, points: Long, source: String, onProceed: () -> Unit) {
        if (points <= 0L) {
            onProceed()
            return
        }
        // A fragment no longer attached to an activity has nowhere to show the dialog.
        val activity = fragment.activity ?: return
        LogHelper.d("PptCostConfirm", "confirm $points points from $source")
        PointConsumeDialog(activity).apply {
            this.points = points
            confirmClick = onProceed
        }.show()
    }
}
