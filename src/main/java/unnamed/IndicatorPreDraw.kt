package unnamed

import android.view.ViewTreeObserver

/**
 * Runs once before the next draw after a configuration change: it places the first guide page's
 * indicator again for the new size, without the follow-up adjust step of the first layout.
 */
class IndicatorPreDraw(
    private val host: IndicatorOneFragment,
    private val binding: AssistantMessageBinding,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        binding.root.viewTreeObserver.removeOnPreDrawListener(this)
        host.playIndicatorAnimation(binding, false)
        return true
    }
}
