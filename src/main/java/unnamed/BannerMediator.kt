/*
 * Turns a ViewPager2 whose adapter is a BannerPagerAdapter into a looping, auto-scrolling banner.
 * The constructor only captures the adapter, and attach() must run once, after the adapter is set,
 * to clamp the preload count, build the main-thread handler and page callback, register the data
 * observer, jump to the start page and start the timer. startLoop and stopLoop schedule or cancel
 * message 0, which BannerPageHandler receives. A handler, callback or observer already assigned
 * before attach is reused rather than replaced.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2

class BannerMediator(
    val mViewPager2: ViewPager2
) {
    var attached: Boolean = false
    var bannerAdapter: BannerPagerAdapter? = null

    var autoPlayCallback: AutoScrollPageListener? = null
    var pageListener: PagerLifecycleObserver? = null
    var dataObserver: BannerDataObserver? = null
    var pageCount = 2
    var loopEnabled = true
    var handler: Handler? = null

    /**
     * A null adapter leaves bannerAdapter null, so attach later throws; an adapter of any other
     * type throws IllegalArgumentException here.
     */
    init {
        mViewPager2.adapter?.let { adapter ->
            require(adapter is BannerPagerAdapter) {
                "ViewPager2 adapter must be extend BannerAdapter"
            }
            bannerAdapter = adapter
        }
    }

    fun attach() {
        // A second call throws; attached is set only after the adapter check passes.
        check(!attached) { "BannerMediator is already attached" }
        val adapter = this.bannerAdapter ?: throw IllegalStateException(
            "BannerMediator attached before ViewPager2 has an adapter"
        )

        attached = true

        // Keep preload threshold within item size.
        val realItemCount = adapter.getRealItemCount()
        // For example, pageCount 2 with one real item becomes 1, and a callback assigned earlier
        // gets the new threshold.
        if (pageCount > realItemCount) {
            pageCount = realItemCount
            bannerAdapter?.let { current ->
                val currentCount = current.getRealItemCount()
                if (pageCount > currentCount) {
                    pageCount = currentCount
                }
            }
            autoPlayCallback?.preloadThreshold = pageCount
        }

        if (handler == null) {
            handler = Handler(Looper.getMainLooper(), BannerPageHandler(this, adapter, 0))
        }

        if (autoPlayCallback == null) {
            autoPlayCallback = AutoScrollPageListener(adapter, handler!!).apply {
                autoScrollEnabled = loopEnabled
                // between scroll time 3s.
                delayMillis = 3000L
                preloadThreshold = pageCount
            }
        }
        autoPlayCallback?.let {
            mViewPager2.registerOnPageChangeCallback(it)
        }


        if (dataObserver == null) {
            dataObserver = BannerDataObserver(this)
        }
        dataObserver?.let {
            adapter.registerAdapterDataObserver(it)
        }

        // The start item is -1 when there are no items or a single real item among fewer than 3
        // total, otherwise the real count, so 5 real items start at position 5.
        val middleItemCount = bannerAdapter?.let { current ->
            val realCount = current.getRealItemCount()
            val itemCount = current.itemCount
            if (itemCount > 0) {
                if (realCount == 1) {
                    if (itemCount < 3) -1 else realCount
                } else {
                    realCount
                }
            } else {
                -1
            }
        } ?: -1

        mViewPager2.setCurrentItem(middleItemCount, false)
        startLoop()
    }

    fun stopLoop() {
        // This does nothing before attach creates the handler.
        val handler = handler ?: return
        handler.removeMessages(0)
    }

    fun startLoop() {
        val handler = handler ?: return
        // Clearing first leaves a single pending tick however often this runs, and a disabled loop
        // or single-item banner schedules nothing.
        if (loopEnabled && bannerAdapter != null && !bannerAdapter!!.isSingleItem) {
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, 3000)
        }
    }
}
