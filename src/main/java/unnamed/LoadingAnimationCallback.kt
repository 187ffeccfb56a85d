/*
 * Restarts an assistant row's thinking Lottie loader only when it is visible but not playing,
 * leaving hidden or running loaders alone.
 */
package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView

internal class LoadingAnimationCallback(private val owner: AssistantMessageViewHolder) : AnimationCallback {
    override fun resumeLoadingAnimation() {
        val r = owner
        val thinkLoading: LottieAnimationView = r.binding.thinkLoading
        if (thinkLoading.visibility == View.VISIBLE && !r.binding.thinkLoading.isAnimating) {
            r.binding.thinkLoading.playAnimation()
        }
    }
}
