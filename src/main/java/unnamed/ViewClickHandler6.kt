/*
 * One function object whose action is chosen by type. Type 0 receives a Boolean and stops the
 * banner auto-scroller when it is true or restarts it when it is false. Type 1 finishes the
 * activity. Any other type clears the sync view model's loaded flag and asks it to refresh. Every
 * path of the one-argument invoke returns Unit.
 */
package unnamed

import com.solrodor.kmzs.business.claw.ClawIntroActivity2
import android.view.View
import kotlin.jvm.internal.Lambda

class ViewClickHandler6(
    @JvmField val owner: ClawIntroActivity2,
    @JvmField val type: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // A non-Boolean argument throws ClassCastException here, and a null auto-scroller
                // makes either branch do nothing.
                val isActive = p1 as Boolean
                val bannerAutoScroller = owner.bannerAutoScroller
                if (isActive) {
                    bannerAutoScroller?.stopLoop()
                } else {
                    bannerAutoScroller?.startLoop()
                }
                return Unit
            }
            1 -> {
                // Types other than 0 expect a View and delegate to the overload below.
                invoke(p1 as View)
                return Unit
            }
            else -> {
                invoke(p1 as View)
                return Unit
            }
        }
    }

    fun invoke(view: View) {
        when (type) {
            1 -> owner.activity.finish()
            else -> {
                val syncViewModel = owner.syncViewModelLazy.value as SyncViewModel
                syncViewModel.loaded = false
                // When requestRefresh returns false, the model is marked pending and a
                // RefreshEvent(true) is posted. A true result skips both steps.
                if (!syncViewModel.requestRefresh()) {
                    syncViewModel.pending = true
                    syncViewModel.events.post(RefreshEvent(true))
                }
            }
        }
    }
}
