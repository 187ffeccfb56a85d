package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid (none on the outer edges); with another
 * layout manager every item gets the gap below it.
 */
class GridSpacingDecoration2(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val grid = parent.layoutManager as? GridLayoutManager
        if (grid == null) {
            outRect.set(0, 0, 0, spacing)
            return
        }
        val spanCount = grid.spanCount
        val column = grid.spanSizeLookup.getSpanIndex(position, spanCount)
        // Each cell gives up the same width: the left part grows and the right part shrinks
        // along the row, so every gap is spacing wide.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = if (grid.spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) spacing else 0
    }
}
