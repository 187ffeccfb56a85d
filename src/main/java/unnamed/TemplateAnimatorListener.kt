package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * End of PageStackAnimator.hideTopPage: unless another push or hide took over (a newer animation
 * id), the page's view leaves the container, the page leaves the stack and is destroyed, and the
 * stack takes input again.
 */
class TemplateAnimatorListener(
    private val animator: PageStackAnimator,
    private val animateId: Int,
    private val page: ChannelSheet,
    private val root: View,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (animateId != animator.animationId) return
        animator.container.removeView(root)
        animator.pageStack.remove(page)
        page.onDestroy()
        animator.currentAnimator = null
        animator.animating = false
    }
}
