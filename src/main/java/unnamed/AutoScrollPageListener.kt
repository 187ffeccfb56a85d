/*
 * Drives an auto-advancing, looping banner pager: each scroll state change cancels handler message
 * 0, and an idle state re-posts it after delayMillis. Selecting a page within preloadThreshold of
 * either end raises the adapter's repeatFactor and announces one more batch of real items. The
 * adapter is held weakly, so once it is gone both callbacks do nothing.
 */
package unnamed

import android.os.Handler
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference

class AutoScrollPageListener(
    adapter: BannerPagerAdapter,
    val handler: Handler?,
) : ViewPager2.OnPageChangeCallback() {
    var preloadThreshold = 2
    var delayMillis = 3000L
    var autoScrollEnabled = true
    val adapterRef = WeakReference(adapter)

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        val h = handler ?: return
        if (!autoScrollEnabled) return
        val adapter = adapterRef.get() ?: return
        if (adapter.isSingleItem) return
        // Clearing first keeps at most one advance queued, so a drag cancels it and only a return
        // to idle re-arms it.
        h.removeMessages(0)
        if (state == ViewPager2.SCROLL_STATE_IDLE) h.sendEmptyMessageDelayed(0, delayMillis)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val adapter = adapterRef.get() ?: return
        when {
            // Within preloadThreshold pages of either end, getRealItemCount() more items are announced
            // so scrolling continues.
            position < preloadThreshold -> {
                if (adapter.isSingleItem) return
                // One loop past the current count, with a floor of 2.
                adapter.repeatFactor = adapter.getLoopCount() + 1
                if (adapter.repeatFactor < 2) adapter.repeatFactor = 2
                adapter.notifyItemRangeInserted(0, adapter.getRealItemCount())
            }

            // This case is checked after the start case, so with itemCount 3 and threshold 2,
            // position 1 only inserts at the front.
            position >= adapter.itemCount - preloadThreshold -> {
                if (adapter.isSingleItem) return
                val oldCount = adapter.itemCount
                adapter.repeatFactor = adapter.getLoopCount() + 1
                if (adapter.repeatFactor < 2) adapter.repeatFactor = 2
                adapter.notifyItemRangeInserted(oldCount, adapter.getRealItemCount())
            }
        }
    }
}
