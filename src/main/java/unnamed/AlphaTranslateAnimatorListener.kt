package unnamed

import android.animation.ValueAnimator

// Fades both views in and slides the content view up by offsetPx
class AlphaTranslateAnimatorListener(
    private val owner: PointsGrantDialog,
    private val offsetPx: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Expects a Float animator, e.g. running from 0 to 1.
        val fraction = animator.animatedValue as Float
        owner.binding.backgroundView.alpha = fraction
        owner.binding.contentView.alpha = fraction
        // At fraction 0 the content sits offsetPx below its place; at 1 its offset is 0.
        owner.binding.contentView.translationY = offsetPx - offsetPx * fraction
    }
}
