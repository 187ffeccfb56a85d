package unnamed

import androidx.viewpager2.widget.ViewPager2

/** Follows the media detail pager: shows the new page index and lets the controller start that page. */
class ClawPageChangeCallback(
    private val controller: ClawMediaDetailController,
    private val binding: ActivityClawMediaDetailBinding,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        binding.tvPage.text = controller.formatIndex(position)
        controller.onPageSelected()
    }
}
