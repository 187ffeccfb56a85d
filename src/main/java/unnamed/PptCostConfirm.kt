package unnamed

import androidx.fragment.app.Fragment

/**
 * The points check before a PPT task starts (ClawPptHelper.startPptTask): the fragment's form of
 * [PointGuard]. Enough points start the task; a user short of points gets the subscribe page, or
 * as a VIP the insufficient-points dialog.
 */
object PptCostConfirm {
    fun show(fragment: Fragment, points: Long, source: String, onProceed: () -> Unit) =
        PointGuard.checkPointsAndProceedFromFragment(fragment, points, source, onProceed)
}
