/*
 * Ties a banner pager's auto loop to a lifecycle: the loop starts on start and resume and stops on
 * pause. On destroy, the page callback is unregistered and the handler, adapter and attached flag
 * are reset.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PagerLifecycleObserver(@JvmField val host: BannerMediator) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        host.autoPlayCallback?.let { host.mViewPager2.unregisterOnPageChangeCallback(it) }
        // Pending messages with what 0 are removed before the handler is nulled, since afterwards
        // no reference remains to cancel them.
        host.handler?.removeMessages(0)
        host.handler = null
        host.bannerAdapter = null
        host.attached = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        host.stopLoop()
    }

    override fun onResume(owner: LifecycleOwner) {
        host.startLoop()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        host.startLoop()
    }
}
