/*
 * One-shot layout listener whose kind chooses both the type that target is cast to and the action
 * run on layout. Each branch removes the listener first, so each registration fires at most once
 * and later layouts do nothing. Kinds 0, 1, 10 and the fallback call one method on the host. Kind
 * 2 slides a container up from below. Kinds 3, 4, 5, 7, 8 and 9 start an endless horizontal sweep
 * of the view across its parent. Kind 6, like any unlisted value, takes the else branch.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ViewLayoutCallback(
    val kind: Int,
    val target: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                // Removal comes before the cast, so a target of the wrong type throws only after
                // the listener is already gone.
                view.removeOnLayoutChangeListener(this)
                (target as SolveResultPage).getActivity().startPostponedEnterTransition()
            }

            1 -> {
                view.removeOnLayoutChangeListener(this)
                (target as CarryVideoScriptFragment).updatePagerHeight()
            }

            2 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as HomeFragment2
                // Offsets the container by this view's measured height, for example 600 px, so it
                // starts below its resting place and then animates back to 0.
                host.viewBinding.container.translationY = view.height.toFloat()
                // The slide back is launched in the fragment's lifecycleScope, so it does not
                // start if that scope has already been cancelled.
                host.getFragment().lifecycleScope.launch {
                    host.viewBinding.container.animate().translationY(0f).start()
                }
            }

            3 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as AiImageSectionViewHolder
                // No sweep starts if the holder is no longer animating by the time layout happens.
                if (!host.animating) return
                // The parent's width sets where the sweep ends; without a View parent nothing
                // starts.
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                // A zero width means the view has no size yet. The listener is already removed, so
                // this registration will not start a sweep later.
                if (contentWidth <= 0f) return
                // Moves the view from fully off the left edge to past the right edge. For a 100 px
                // view in a 400 px parent, translationX runs from -100 to 400.
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                // Each pass takes 1500 ms, at constant speed because of the linear interpolator.
                animator.duration = 1500L
                // An INFINITE repeatCount repeats forever. host.animators holds the only reference
                // kept to it.
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }

            4 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as PreRecommendViewHolder
                // Same sweep as kind 3, but only when the holder is scanning.
                if (!host.scanning) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }

            5 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as HomeBannerViewHolder
                // Same sweep as kind 3, for HomeBannerViewHolder.
                if (!host.animating) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }

            7 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as AnimatedViewHolder
                // Same sweep, but only when the holder's isAnimating is true.
                if (!host.isAnimating) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }

            8 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as LoadStateViewHolder4
                // Same sweep as kind 4, for LoadStateViewHolder4.
                if (!host.scanning) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.animators.add(animator)
                animator.start()
            }

            9 -> {
                view.removeOnLayoutChangeListener(this)
                val host = target as MessageViewHolder
                // Same sweep, but only when the holder is selected, and the animator is stored in
                // host.items.
                if (!host.selected) return
                val parent = view.parent as? android.view.View ?: return
                val parentWidth = parent.width.toFloat()
                val contentWidth = view.width.toFloat()
                if (contentWidth <= 0f) return
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -contentWidth, parentWidth)
                animator.duration = 1500L
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = android.view.animation.LinearInterpolator()
                host.items.add(animator)
                animator.start()
            }

            10 -> {
                // showIfReady runs once, after the view's first layout change.
                view.removeOnLayoutChangeListener(this)
                (target as DragTipPopup).showIfReady()
            }

            else -> {
                // Kind 6 and any other unlisted kind end up here.
                view.removeOnLayoutChangeListener(this)
                (target as PersonalInfoDialog).updateIndicator(false)
            }
        }
    }
}
