/*
 * Animator listener base that leaves only onAnimationEnd for subclasses to implement.
 */
package unnamed

import android.animation.Animator

abstract class EmptyAnimatorListener : Animator.AnimatorListener {
    final override fun onAnimationCancel(animation: Animator) = Unit

    final override fun onAnimationRepeat(animation: Animator) = Unit

    final override fun onAnimationStart(animation: Animator) = Unit
}
