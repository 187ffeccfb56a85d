/*
 * Asks the template sheet for its next library page when a downward scroll nears the end of the
 * grid.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

class LibraryLoadMoreListener(
        private val sheet: SlidesTemplateSheet,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val lastVisible = sheet.libraryLayoutManager.findLastVisibleItemPosition()
        // 距末尾不足三行时加载下一页
        val threshold = sheet.libraryLayoutManager.spanCount * 3
        // Counts the items after the last visible one. For example, 4 spans, 40 items and last
        // visible 28 give 11, which is within 12, so a page loads.
        if (sheet.getLibraryAdapter().itemCount - lastVisible - 1 <= threshold) {
            sheet.loadNextLibraryPage()
        }
    }
}
