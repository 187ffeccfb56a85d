/*
 * Keeps the scroll view at the bottom of content while the bound segment is generating. On each
 * layout change that moves the bottom edge down, it scrolls to content's bottom if the holder is
 * expanded and not loading.
 */
package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView

class SegmentAutoScrollListener(private val fragment: CarryVideoScriptFragment, private val adapter: CarrySegmentViewHolder, private val scrollView: NestedScrollView, private val content: View) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Segment currently bound to this item
        val seg = fragment.scriptViewModel.slotManager.items.find { it.localId == adapter.selectedId }
        if (seg?.status == SlotStatus.GENERATING && adapter.expanded && !adapter.isLoading && bottom > oldBottom) {
            scrollView.scrollTo(0, content.bottom)
        }
    }

}
