package unnamed

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/** Keeps the gallery's current index and its "n/total" label in step with the shown page. */
class GalleryPageChangeCallback(private val page: ImageGalleryPage) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        page.currentIndex = position
        (page.binding?.title as TextView?)?.text = "${position + 1}/${page.images.size}"
    }
}
