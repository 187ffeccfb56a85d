/*
 * When a removal animation ends, re-reads the gallery's current index from its pager and rewrites
 * the title as a one-based position over the image count; for example, index 2 of 5 images shows
 * 3/5.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

internal class PageIndicatorItemAnimator(private val indicator: ImageGalleryPage) : DefaultItemAnimator() {
	
	override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
		super.onRemoveFinished(item)
		(indicator.binding?.footer as ViewPager2?)?.let { viewPager2 ->
			indicator.currentIndex = viewPager2.currentItem
			(indicator.binding?.title as TextView?)
				?.text = "${indicator.currentIndex + 1}/${indicator.images.size}"
		}
	}
}
