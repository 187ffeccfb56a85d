/*
 * Drives the image gallery's close and delete actions, with kind choosing the branch. Kinds 0 and
 * 1 finish the gallery. Kind 2 opens a ConfirmDialog2 whose callback is a new instance with kind
 * 3, and that instance's invoke deletes the page being shown.
 */
package unnamed

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.eventbus.EventMsg

class OutlineEditLambda(private val owner: ImageGalleryPage, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> invoke(arg as View)
            1 -> ImageGalleryPage.finishGallery(owner)
            2 -> invoke(arg as View)
            else -> deleteCurrentPage()
        }
    }

    fun invoke(view: View) {
        when (kind) {
            0 -> ImageGalleryPage.finishGallery(owner)
            else -> ConfirmDialog2(owner.hostActivity(), OutlineEditLambda(owner, 3), 2).show()
        }
    }

    // Removes the page currently shown; closes the screen once no page is left.
    private fun deleteCurrentPage() {
        val viewPager = owner.binding?.index as ViewPager2? ?: return
        val currentItem = viewPager.currentItem
        val adapter = viewPager.adapter as? GalleryPagerAdapter ?: return
        // A failed removal, such as an index out of range, is swallowed and posts no event; on
        // success, event 14 carries the removed index.
        val removed = try {
            adapter.dataHolder.items.removeAt(currentItem)
            adapter.notifyItemRemoved(currentItem)
            true
        } catch (e: Exception) {
            false
        }
        if (removed) {
            EventBusHub.getDefault().post(EventMsg(14, currentItem))
        }
        if (adapter.itemCount == 0) {
            owner.hostActivity().finish()
        }
    }
}
