package unnamed

import android.animation.ValueAnimator
import com.media.picker.ui.PreviewImageMediaActivity

/**
 * Moves one bar of the media preview as its slide animation runs: kinds 0 and 2 the top bar, 1 and
 * 3 the bottom bar (0/1 hide them, 2/3 bring them back).
 */
class ToggleUpdateListener(
    private val activity: PreviewImageMediaActivity,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val offset = animation.animatedValue as Float
        if (kind == 0 || kind == 2) {
            activity.viewBinding.topBar.translationY = offset
        } else {
            activity.viewBinding.bottomBar.translationY = offset
        }
    }
}
