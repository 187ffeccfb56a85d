package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opening the home page with the chat expanded: the input container, pushed down by the chat
 * area's height beforehand, slides back up into place. The animator is kept on the page so it
 * can be cancelled when the view goes.
 */
class ExpandChatTask(
    private val host: HomeFragment2,
    private val target: View,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = host.viewBinding.container
        host.animator?.cancel()
        val slide = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, target.height.toFloat(), 0f)
        slide.duration = 300L
        slide.interpolator = DecelerateInterpolator()
        host.animator = slide
        slide.start()
    }
}
