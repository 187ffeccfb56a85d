/*
 * Animates a view between shown and hidden: shown means scale 1 and no vertical offset, and hidden
 * means scale 0 and 40 dp down. All three animators start from the view's current values and run
 * together for 160 ms, and the set is returned so a caller can cancel it.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object ViewAnimations {
    fun animateScale(view: View, shouldFocus: Boolean): AnimatorSet {
        val scaleY = if (shouldFocus) 1.0f else 0.0f
        val scaleX = if (shouldFocus) 1.0f else 0.0f
        val translationY = if (shouldFocus) CoroutineLauncher.dpToPx(0f) else CoroutineLauncher.dpToPx(40f)

        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", view.scaleX, scaleX).apply {
            // A repeatCount of 0 plays each animator only once.
            repeatCount = 0
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", view.scaleY, scaleY).apply {
            repeatCount = 0
        }
        val translateAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.translationY,
            translationY
        ).apply {
            repeatCount = 0
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            scaleXAnimator,
            scaleYAnimator,
            translateAnimator
        )
        animatorSet.duration = 160L
        animatorSet.addListener(object : android.animation.AnimatorListenerAdapter() {
            // A cancelled hide (a show replacing it) leaves the view as it is.
            var cancelled = false

            override fun onAnimationCancel(animation: android.animation.Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: android.animation.Animator) {
                // 动画结束后，如果是隐藏模式，将其 View 设为 GONE 释放布局空间
                if (!shouldFocus && !cancelled) {
                    view.visibility = View.GONE
                }
            }
        })
        animatorSet.start()

        return animatorSet
    }
}
