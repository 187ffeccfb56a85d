/*
 * Stacks bottom-anchored, full-size pages in a container and animates the top one out. A push adds
 * the root to the stack and the container at once, pads it for pageStyle and defers its entry to a
 * pre-draw task. A hide fades the top root and slides it down by its own height over 250 ms. Each
 * start bumps animationId and hands the new id to its callback.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.core.view.OneShotPreDrawListener

import kotlin.collections.ArrayDeque

class PageStackAnimator(val container: FrameLayout) {
    val pageStack = ArrayDeque<ChannelSheet>()
    var animating = false
    var pageStyle = 0
    @JvmField
    var animationId = 0
    @JvmField
    var currentAnimator: AnimatorSet? = null

    fun pushPage(page: ChannelSheet) {
        // A push is dropped, not queued, while an exit runs.
        if (animating) return
        currentAnimator?.cancel()
        val animateId = ++animationId
        pageStack.addLast(page)
        val root = page.root
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply { gravity = Gravity.BOTTOM }
        // A clickable root consumes touches, so pages beneath do not receive them.
        root.isClickable = true
        root.isFocusable = true
        container.addView(root)
        page.applyBottomPadding(pageStyle)
        page.onShown()
        OneShotPreDrawListener.add(root, DeferredTask(root, animateId, this, root))
    }

    fun hideTopPage() {
        // An empty stack does nothing.
        val page = pageStack.lastOrNull() ?: return
        if (animating) return
        currentAnimator?.cancel()
        val animateId = ++animationId
        // Set only here; while true, further pushes and hides are ignored.
        animating = true
        val root = page.root
        currentAnimator = AnimatorSet().apply {
            duration = 250L
            interpolator = AccelerateInterpolator()
            playTogether(
                ObjectAnimator.ofFloat(root, View.ALPHA, root.alpha, 0f),
                ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, root.translationY, root.height.toFloat())
            )
            addListener(TemplateAnimatorListener(this@PageStackAnimator, animateId, page, root))
            start()
        }
    }
}
