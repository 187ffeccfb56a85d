/*
 * Animation-end listener for the points grant dialog, with behaviour chosen by kind. Kind 0 starts
 * a new set: a 500ms animation run through AlphaTranslateAnimatorListener2 from the root's current
 * translationY, then an endless pulse. Other kinds hide the first layout, make the cover opaque,
 * move the root down by its own height and play the Lottie view.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

internal class LottieAnimatorListener(
    private val kind: Int,
    private val owner: PointsGrantDialog,
) : EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                // The previous set is cancelled first, so two sets never drive the lottie root at
                // the same time.
                if (owner.animatorSet?.isRunning == true) {
                    owner.animatorSet?.cancel()
                }

                val translationY = owner.binding.lottieRoot.translationY

                // 第一个动画：从 0f 到 1f
                val animator1 = ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(
                        AlphaTranslateAnimatorListener2(
                            owner,
                            translationY
                        )
                    )
                    duration = 500
                }

                // 第二个动画：从 1f 到 0.8f，控制 scale 和 alpha
                val animator2 = ValueAnimator.ofFloat(1f, 0.8f).apply {
                    // Scale and alpha share one value, so each 700ms pass shrinks and fades the
                    // root to 80%. REVERSE then brings it back to full size and opacity.
                    addUpdateListener { valueAnimator2 ->
                        val valueAnimator21 = valueAnimator2.animatedValue as Float
                        owner.binding.lottieRoot.scaleX = valueAnimator21
                        owner.binding.lottieRoot.scaleY = valueAnimator21
                        owner.binding.lottieRoot.alpha = valueAnimator21
                    }
                    duration = 700
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }

                owner.animatorSet = AnimatorSet()
                // 组装动画集合
                owner.animatorSet?.apply {
                    // animator2 starts only when animator1 ends, and because it repeats forever
                    // the set runs until it is cancelled.
                    play(animator1)?.before(animator2)
                }
                owner.animatorSet?.start()
            }
            else -> {
                owner.binding.clLottieFirst.visibility = View.GONE
                owner.binding.lottieCover.alpha = 1f
                owner.binding.lottieRoot.translationY = owner.binding.lottieRoot.height.toFloat()
                owner.binding.lottieView.playAnimation()
            }
        }
    }
}
