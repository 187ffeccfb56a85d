/*
 * Waits for the upvote LottieAnimationView in a MarkdownReplyViewHolder's binding to finish
 * animating, then triggers the adapter's load-more callback.
 */
package unnamed

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * 动画结束后移除监听，避免重复回调，再通知加载更多
 */
class LottieEndListener(val binding: MarkdownReplyViewHolder, val adapter: SolveProblemAdapter?) :
    EmptyAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        (binding.binding.ivUpvote as LottieAnimationView).removeAnimatorListener(this)
        // If adapter or onLoadMore is null, the end of the animation only removes the listener.
        adapter?.onLoadMore?.invoke()
    }
}
