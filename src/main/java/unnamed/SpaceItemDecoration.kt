package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap after every item but the last, filled with the builder's background: shapeType is the
 * orientation (LinearLayoutManager.HORIZONTAL gives a gap on the right, any other a gap below),
 * cornerRadius is the gap in pixels.
 */
class SpaceItemDecoration(builder: ThemedDrawableBuilder) : RecyclerView.ItemDecoration() {
    private val orientation: Int = builder.shapeType
    private val space: Int = builder.cornerRadius
    private val background: Drawable = builder.backgroundDrawable
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position == RecyclerView.NO_POSITION || position >= last) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, space, 0)
        } else {
            outRect.set(0, 0, 0, space)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || space <= 0) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                val right = bounds.right + Math.round(child.translationX)
                background.setBounds(right - space, bounds.top, right, bounds.bottom)
            } else {
                val bottom = bounds.bottom + Math.round(child.translationY)
                background.setBounds(bounds.left, bottom - space, bounds.right, bottom)
            }
            background.draw(c)
        }
    }
}
