/*
 * Turns an Animator listener into a single callback: action runs only when the animation ends, and
 * start, repeat and cancel do nothing.
 */
package unnamed

internal class AnimatorCallbackListener(val kind: Int, val action: () -> Any) : android.animation.Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: android.animation.Animator) {
    }

    override fun onAnimationEnd(animation: android.animation.Animator) {
        action()
    }

    override fun onAnimationCancel(animation: android.animation.Animator) {
    }

    override fun onAnimationStart(animation: android.animation.Animator) {
    }
}
