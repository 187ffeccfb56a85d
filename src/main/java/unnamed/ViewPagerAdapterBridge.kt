/*
 * Fits a ViewPager2 holding a BannerPagerAdapter to PagerIndicatorAttacher by wrapping both in a
 * ViewPagerIndicatorAdapter. Data changes in the adapter reach onChanged through a
 * PageChangeObserver.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2

internal class ViewPagerAdapterBridge : PagerIndicatorAttacher<ViewPager2, BannerPagerAdapter>() {
    override fun createPager(attachable: ViewPager2, adapter: BannerPagerAdapter): Pager =
        ViewPagerIndicatorAdapter(attachable, adapter)

    /**
     * Returns null both when there is no adapter and when the adapter is of another type.
     */
    override fun getAdapter(attachable: ViewPager2): BannerPagerAdapter? =
        attachable.adapter?.run {
            attachable.adapter as? BannerPagerAdapter
        }

    override fun registerObserver(attachable: ViewPager2, adapter: BannerPagerAdapter, onChanged: FlagGetter2) {
        adapter.registerAdapterDataObserver(PageChangeObserver(onChanged))
    }

}
