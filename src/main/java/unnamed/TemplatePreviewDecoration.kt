package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gap between the template preview images of the horizontal preview row (none after the last). */
class TemplatePreviewDecoration : RecyclerView.ItemDecoration() {
    private val spacing = CoroutineLauncher.dpToPx(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, if (position < last) spacing else 0, 0)
    }
}
