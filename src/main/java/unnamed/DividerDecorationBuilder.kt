package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds the gap decoration of a horizontal list: [size] px between neighbouring items, filled
 * with the colour set through [colorRes], and [margin] px before the first and after the last item.
 */
class DividerDecorationBuilder(private val context: Context) {
    var size = 0
    var margin = 0
    private var color = 0

    fun colorRes(res: Int) {
        color = ContextCompat.getColor(context, res)
    }

    fun build(): RecyclerView.ItemDecoration {
        val gap = size
        val edge = margin
        val paint = Paint().apply { color = this@DividerDecorationBuilder.color }
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val last = (parent.adapter?.itemCount ?: 0) - 1
                outRect.left = if (position == 0) edge else 0
                outRect.right = if (position == last) edge else gap
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                if (paint.color == 0) return
                for (i in 0 until parent.childCount - 1) {
                    val child = parent.getChildAt(i)
                    c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + gap).toFloat(), child.bottom.toFloat(), paint)
                }
            }
        }
    }
}

/** The names of the preset shortcuts, the options a plain shortcut panel offers. */
val ShortcutPresets.items: List<String>
    get() = allShortcuts.map { it.text }
