package unnamed

import androidx.viewpager2.widget.ViewPager2

/** Reports the detail pager's page changes to its page ([ImageDetailPageBase.onEntryPageSelected]). */
class PageChangeListener(private val page: ImageDetailPageBase) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        page.onEntryPageSelected(position)
    }
}
