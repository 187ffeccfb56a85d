/*
 * Registers itself with a lifecycle and passes page visibility changes to the list impression
 * helpers in observers. On VISIBLE, each helper's RecyclerView child-attach listener is added once
 * and its visible items are checked. On INVISIBLE, the listener is removed and the helper's
 * delayed runnable runs on a shared single-thread executor that is created on first use. Setting
 * the state it already has does nothing.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import java.util.concurrent.Executors

class PageStateObserver(lifecycle: Lifecycle) : LifecycleObserver {

    /**
     * The impression helpers of the page's lists; each adds itself once.
     */
    val observers: MutableList<PageVisibilityObserver> = ArrayList()
    /**
     * Starts as INVISIBLE, so the first VISIBLE call is never skipped.
     */
    @JvmField
    var pageState: VisibilityState = VisibilityState.INVISIBLE

    init {
        lifecycle.addObserver(this)
    }

    fun setPageState(pageState: VisibilityState) {
        if (this.pageState == pageState) {
            return
        }
        this.pageState = pageState
        for (impressionListener in observers) {
            when (pageState) {
                VisibilityState.VISIBLE -> {
                    val impressionListener1 = impressionListener as AbsListImpressionHelper
                    val recyclerView = impressionListener1.recyclerView
                    // listenerAttached keeps the same listener from being added twice across
                    // repeated VISIBLE transitions.
                    if (recyclerView != null && !impressionListener1.listenerAttached) {
                        recyclerView.addOnChildAttachStateChangeListener(impressionListener1)
                        impressionListener1.listenerAttached = true
                    }

                    impressionListener1.checkVisibleItems(recyclerView)
                }

                VisibilityState.INVISIBLE -> {
                    val impressionListener1 = impressionListener as AbsListImpressionHelper
                    val recyclerView = impressionListener1.recyclerView
                    if (recyclerView != null) {
                        recyclerView.removeOnChildAttachStateChangeListener(impressionListener1)
                        impressionListener1.listenerAttached = false
                    }

                    // All helpers' runnables go to the one executor, so they run one at a time, in
                    // list order.
                    if (ExecutorHolder2.executor == null) {
                        ExecutorHolder2.executor = Executors.newSingleThreadExecutor()
                    }
                    val executor = ExecutorHolder2.executor
                    val delayedRunnable = impressionListener1.delayedRunnable
                    executor?.execute(delayedRunnable)
                }

                else -> {

                }
            }
        }
    }
}
