/*
 * Draws divider lines between the rows of a linear RecyclerView, in either orientation. The
 * constructor takes all settings from the builder. getItemOffsets reserves a gap of size pixels
 * before every item except adapter position 0. onDraw paints the divider drawable into those gaps
 * for the children now shown, reading each child's decorated edges through the shared bounds rect.
 */
package unnamed

import com.solrodor.kmzs.R
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListDividerDecoration : RecyclerView.ItemDecoration {

    private val divider: Drawable
    private val size: Int
    private val paddingStart // 分割线距离左边起点的距离
            : Int
    private val paddingEnd // 分割线距离右边起点的距离
            : Int
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value takes the horizontal path.
     */
    private val orientation: Int
    /**
     * Reused for every child on each draw instead of allocating a rect per item.
     */
    private val bounds = Rect()

    /**
     * Copies builder values as they stand: shapeType becomes the orientation, backgroundDrawable
     * the divider, strokeWidth and strokeColor the start and end insets, and cornerRadius the
     * thickness.
     */
    constructor(builder: ThemedDrawableBuilder) {
        orientation = builder.shapeType
        divider = builder.backgroundDrawable
        paddingStart = builder.strokeWidth
        paddingEnd = builder.strokeColor
        size = builder.cornerRadius
    }

    /**
     * 为每个Item设置一个偏移量状态为分割线的宽度。
     *
     * @param outRect 存储每个item周围偏移量矩形区域
     * @param view    item布局文件
     * @param parent  RecyclerView
     * @param state   RecyclerView的一些状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (orientation) {
            LinearLayoutManager.VERTICAL -> {
                val childAdapterPosition: Int = parent.getChildAdapterPosition(view)
                val reverseLayout = (parent.getLayoutManager() as? LinearLayoutManager)?.reverseLayout ?: false
                // Position 0 gets no gap, so no line sits before the first item.
                if (childAdapterPosition != 0) {
                    if (reverseLayout) {
                        // The indexed set is set(left, top, right, bottom), so reversed lists get
                        // the gap below the item and others above it; with size 2, a normal item
                        // at position 3 gets (0, 2, 0, 0).
                        outRect[0, 0, 0] = size
                    } else {
                        outRect[0, size, 0] = 0
                    }
                }
            }

            else -> {
                val childAdapterPosition: Int = parent.getChildAdapterPosition(view)
                val reverseLayout = (parent.getLayoutManager() as? LinearLayoutManager)?.reverseLayout ?: false
                // Same rule across the list: the gap goes on the right when reversed and on the
                // left otherwise.
                if (childAdapterPosition != 0) {
                    if (reverseLayout) {
                        outRect.set(0, 0, size, 0)
                    } else {
                        outRect.set(size, 0, 0, 0)
                    }
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager no children are laid out, so nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return
        }
        when (orientation) {
            LinearLayoutManager.VERTICAL -> {
                c.save()
                var left: Int
                var right: Int
                // When the list clips to its padding, the insets count from inside it: width 1080,
                // padding 16 on each side and insets of 20 give a line from 36 to 1044.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft() + paddingStart
                    right = parent.getWidth() - parent.getPaddingRight() - paddingEnd
                } else {
                    left = paddingStart
                    right = parent.getWidth() - paddingEnd
                }
                val childCount: Int = parent.childCount
                for (i in 0 until childCount) {
                    val child: View = parent.getChildAt(i)
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    // Adapter position 0 has no offset, so it gets no divider.
                    if (parent.getChildAdapterPosition(child) != 0) {
                        // The line fills the gap reserved above the item, running size pixels down
                        // from its decorated top.
                        val top: Int = bounds.top
                        divider.setBounds(left, top, right, top + size)
                        divider.draw(c)
                    }
                }
                c.restore()
            }

            else -> {
                c.save()
                var top = 0
                var bottom = 0
                if (parent.clipToPadding) {
                    top = parent.paddingTop
                    bottom = parent.height - parent.paddingBottom
                    // Clipping keeps the vertical lines out of the padding area.
                    c.clipRect(
                        parent.paddingLeft, top,
                        parent.width - parent.paddingRight, bottom
                    )
                } else {
                    top = 0
                    bottom = parent.height
                }
                val childCount: Int = parent.childCount
                for (i in 0 until childCount) {
                    val child: View = parent.getChildAt(i)
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    if (parent.getChildAdapterPosition(child) != 0) {
                        // Each line starts at the item's decorated left edge and spans the full
                        // top-to-bottom range.
                        val left: Int = bounds.left
                        divider.setBounds(left, top, left + size, bottom)
                        divider.draw(c)
                    }
                }
                c.restore()
            }
        }
    }

    companion object {
        private val ATTRS = intArrayOf(
            android.R.attr.listDivider
        )
    }
}
