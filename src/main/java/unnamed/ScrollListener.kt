package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup

/**
 * Registered on every ViewPager2 around the selected text: once the user starts swiping a page,
 * the selection popup is closed, since the text moves away under it.
 */
class ScrollListener(private val popup: TextSelectionPopup) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            popup.dismiss()
        }
    }
}
