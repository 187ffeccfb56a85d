package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// The pager side of the banner dot indicator: what the dots follow, and the page callback that
// drives their animation.

/** A pager the dot indicator follows (see [ViewPagerIndicatorAdapter]). */
interface Pager {
    /** Number of real pages, one dot each. */
    fun getCount(): Int

    /** The real page shown now. */
    fun currPosition(): Int

    /** Shows real page [position]. */
    fun setCurrPosition(position: Int)

    /** Starts feeding page scrolls to [indicatorPageChangeListenerHelper]. */
    fun attach(indicatorPageChangeListenerHelper: DotIndicatorAnimator)

    /** Stops feeding page scrolls. */
    fun detach()

    fun hasItems(): Boolean
}

/** Number of real items of the looped adapter: [BannerPagerAdapter.getRealItemCount]. */
val BannerPagerAdapter.realItemCount: Int get() = getRealItemCount()

/**
 * Hands each scroll of the looped pager to the dot animator with the real position: with 3 real
 * items, page 7 is dot 1. With no real items nothing is animated.
 */
class IndicatorPageListener(
    private val adapter: BannerPagerAdapter,
    private val animator: DotIndicatorAnimator,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val count = adapter.realItemCount
        if (count == 0) return
        animator.onPageScrolled(positionOffset, position % count)
    }
}

/**
 * The callback an attached indicator gets when its pager's data change: [ImageLoadCallback3] of
 * kind 7, which posts a refresh of the dots.
 */
typealias ObserverCallback = ImageLoadCallback3
typealias FlagGetter2 = ImageLoadCallback3

/** Calls [onChanged] on every change of the pager adapter's data. */
class PageChangeObserver(private val onChanged: ImageLoadCallback3) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        onChanged.invoke()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
}
