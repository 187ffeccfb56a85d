package unnamed

import android.animation.ValueAnimator

// Slides the points area back from startY to its place while the cover fades out
class AlphaTranslateAnimatorListener2(
    private val owner: PointsGrantDialog,
    private val startY: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Expects a Float animator running from 0 to 1.
        val fraction = animator.animatedValue as Float
        owner.binding.lottieRoot.translationY = startY - startY * fraction
        owner.binding.lottieCover.alpha = 1f - fraction
    }
}
