package unnamed

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.home.ImageGalleryActivity

/**
 * The gallery page's buttons: action 0 is the back icon and 1 the system back, both close the
 * gallery; action 2 deletes the image on show, and closes the gallery once none is left.
 */
class GalleryActionLambda(private val page: ImageGalleryPage, private val action: Int) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (action != 2) {
            ImageGalleryPage.finishGallery(page)
            return
        }
        val pager = page.binding?.footer as ViewPager2? ?: return
        val index = pager.currentItem
        if (index !in page.images.indices) return
        page.images.removeAt(index)
        // The shared list the gallery was opened with loses the same entry.
        if (index in ImageGalleryActivity.selectedImages.indices) ImageGalleryActivity.selectedImages.removeAt(index)
        ImageGalleryActivity.onDelete?.invoke(index)
        if (page.images.isEmpty()) {
            ImageGalleryPage.finishGallery(page)
        } else {
            pager.adapter?.notifyItemRemoved(index)
        }
    }
}
