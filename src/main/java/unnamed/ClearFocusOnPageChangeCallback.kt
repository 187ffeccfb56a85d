/*
 * Each time a page is selected, focus is cleared from the pager and from any focused child inside
 * it.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2

/**
 * 换页时清除 ViewPager2 的焦点。
 */
class ClearFocusOnPageChangeCallback(
    private val carryVideoPage: CarryVideoPage
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        carryVideoPage.binding.carryPager.clearFocus()
    }

}
