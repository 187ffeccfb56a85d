/*
 * Asks the template dialog to load more library items when scrolling down brings the list end
 * within three rows of grid spans.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

class TemplateScrollListener(
    private val dialog: AiPptTemplateDialog,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward scrolls and pure horizontal moves are ignored.
        if (dy <= 0) return
        val lastVisibleItem = dialog.libraryLayoutManager.findLastVisibleItemPosition()
        // For example, 30 items, last visible 20 and 3 spans give 9 remaining against a threshold
        // of 9, so loading starts.
        val remaining = dialog.libraryAdapter.value.itemCount - (lastVisibleItem + 1)
        val threshold = dialog.libraryLayoutManager.spanCount * 3
        if (remaining <= threshold) {
            dialog.loadLibraryIfNeeded()
        }
    }
}
