package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Small view animations. */
object AnimUtils {
    /**
     * Shows [view] by scaling it up from 0, or hides it by scaling it down to 0 and then making it
     * GONE. Returns the started animator so the caller can cancel it.
     */
    fun scaleVisibility(view: View, show: Boolean): AnimatorSet {
        // A hidden view grows from 0; a visible one goes on from its current scale.
        val from = if (show && view.visibility != View.VISIBLE) 0f else view.scaleX
        val to = if (show) 1f else 0f
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to)
        )
        set.duration = 200L
        set.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                if (show) view.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!show && !cancelled) view.visibility = View.GONE
            }
        })
        set.start()
        return set
    }
}
