/*
 * Action bound to a PreviewImageMediaActivity: mode 0 toggles the top and bottom bars, any other
 * mode returns the limit_count intent extra. The toggle animates both bars together over 300 ms,
 * showing them when the top bar is offset and hiding them when it rests at zero, with each
 * animator given its own ToggleUpdateListener code.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.media.picker.ui.PreviewImageMediaActivity

class ToggleBarsAction(
    private val activity: PreviewImageMediaActivity,
    private val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        if (mode != 0) {
            // The result is 20 when the intent has no limit_count extra.
            return activity.intent.getIntExtra("limit_count", 20)
        }
        // Only the top bar's offset picks the direction; the bottom bar's offset is not checked.
        if (activity.viewBinding.topBar.translationY != 0f) {
            val slideTop = ValueAnimator.ofFloat(
                activity.viewBinding.topBar.translationY,
                0f
            )
            val slideBottom = ValueAnimator.ofFloat(activity.viewBinding.bottomBar.translationY,
                0f
            )
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(slideTop, slideBottom)
            slideTop.duration = 300
            slideBottom.duration = 300
            slideTop.addUpdateListener(
                ToggleUpdateListener(
                    activity,
                    2
                )
            )
            slideBottom.addUpdateListener(
                ToggleUpdateListener(
                    activity,
                    3
                )
            )
            animatorSet.start()
        } else {
            // Hiding moves each bar off screen by its own height, e.g. a 56 px top bar ends at -56
            // and a 48 px bottom bar at 48.
            val slideTop = ValueAnimator.ofFloat(
                activity.viewBinding.topBar.translationY,
                -activity.viewBinding.topBar.height.toFloat()
            )
            val slideBottom = ValueAnimator.ofFloat(
                activity.viewBinding.bottomBar.translationY,
                activity.viewBinding.bottomBar.height.toFloat()
            )
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(slideTop, slideBottom)
            slideTop.duration = 300
            slideBottom.duration = 300
            slideTop.addUpdateListener(
                ToggleUpdateListener(
                    activity,
                    0
                )
            )
            slideBottom.addUpdateListener(
                ToggleUpdateListener(
                    activity,
                    1
                )
            )
            animatorSet.start()
        }
        // Unit is returned so the toggle still satisfies the () -> Any type.
        return Unit
    }
}
