/*
 * Adapts a ViewPager2 whose adapter repeats its real items, so the indicator works only with real
 * positions. Reading reduces the raw page index modulo realItemCount. Setting keeps the current
 * cycle and adds the requested offset. Attaching registers a page listener, which detach later
 * unregisters.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2

class ViewPagerIndicatorAdapter(val viewPager: ViewPager2,
    val adapter: BannerPagerAdapter) : Pager {
    var listener: IndicatorPageListener? = null

    override fun getCount(): Int {
        return adapter.realItemCount
    }

    override fun currPosition(): Int {
        return if (adapter.realItemCount == 0) 0 else viewPager.currentItem % adapter.realItemCount
    }

    override fun setCurrPosition(position: Int) {
        // With 4 real items, currentItem 10 is in cycle 2, so position 1 moves to page 9 rather
        // than jumping back to the start.
        val index =
            (if (adapter.realItemCount == 0) 0 else viewPager.currentItem / adapter.realItemCount) * adapter.realItemCount + position
        viewPager.setCurrentItem(index, true)
    }

    override fun attach(indicatorPageChangeListenerHelper: DotIndicatorAnimator) {
        listener = IndicatorPageListener(adapter, indicatorPageChangeListenerHelper)
        viewPager.registerOnPageChangeCallback(listener!!)
    }

    override fun detach() {
        val tmpListener = listener ?: return
        viewPager.unregisterOnPageChangeCallback(tmpListener)
    }

    override fun hasItems(): Boolean {
        return adapter.itemCount > 0
    }
}
