/*
 * Draws a single-drawable divider between RecyclerView items: below each row in vertical
 * orientation, or to the right of each item otherwise. The constructor takes the orientation, the
 * drawable and the thickness from a DividerDecorationConfig. getItemOffsets reserves that
 * thickness after every item except the last adapter item, and onDraw paints the drawable into
 * that reserved strip. Both callbacks read the same orientation and dividerSize, so the reserved
 * space and the painted area are the same size.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class ListDividerDecoration2(config: DividerDecorationConfig) : RecyclerView.ItemDecoration() {
    /**
     * A scratch rect that onDraw reuses for each child's decorated bounds, so drawing does not
     * allocate a Rect per child.
     */
    val bounds = Rect()
    val orientation: Int
    val divider: Drawable
    val dividerSize: Int

    /**
     * Mode 0 takes the orientation from dividerWidth and the thickness from dividerHeight; any
     * other mode swaps the two, and the orientation is then compared with LinearLayout.VERTICAL.
     */
    init {
        val mode = config.mode
        orientation = if (mode == 0) config.dividerWidth else config.dividerHeight
        divider = config.drawable
        dividerSize = if (mode == 0) config.dividerHeight else config.dividerWidth
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so the last index is -1 and only a view with no adapter
        // position gets zero offsets.
        val itemCount = parent.adapter?.itemCount ?: 0
        val orientation: Int = orientation
        val dividerSize: Int = dividerSize
        if (orientation == LinearLayout.VERTICAL) {
            val position: Int = parent.getChildAdapterPosition(view)
            // For example, with 5 items position 4 gets no offset and positions 0 to 3 get
            // dividerSize after them.
            if (childAdapterPosition == itemCount - 1) {
                outRect.set(0, 0, 0, 0)
            } else {
                outRect.set(0, 0, 0, dividerSize)
            }
        } else if (childAdapterPosition == itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn until a layout manager is attached.
        if (parent.layoutManager != null) {
            val orientation = orientation
            val dividerSize = dividerSize
            val divider2 = divider
            val bounds2 = bounds
            var left:Int
            var l2:Int
            var top:Int
            var t2:Int
            var decoratedLeft: Int
            if (orientation == LinearLayout.VERTICAL) {
                c.save()
                // With clipToPadding the canvas is clipped to the padded area and the divider
                // spans between the paddings; otherwise it spans the full width.
                if (parent.clipToPadding) {
                    left = parent.paddingLeft
                    l2 = parent.width - parent.paddingRight
                    c.clipRect(left, parent.paddingTop, l2, parent.height - parent.paddingBottom)
                } else {
                    l2 = parent.width
                    left = 0
                }
                val childCount = parent.childCount
                var i = 0
                while (true) {
                    decoratedLeft = left
                    if (i >= childCount) {
                        break
                    }
                    val child = parent.getChildAt(i)
                    // In vertical mode the last visible child gets no divider. Horizontal mode
                    // draws one after every child except the last adapter item.
                    if (i != childCount - 1) {
                        parent.getDecoratedBoundsWithMargins(child, bounds2)
                        // The divider fills the last dividerSize pixels of the decorated bounds
                        // and follows the child's translation; for example, bottom 300,
                        // translationY 2.4 and size 4 give a strip from 298 to 302.
                        val bottom = bounds2.bottom + child.translationY.roundToInt()
                        val top2 = bottom - dividerSize
                        divider2.setBounds(decoratedLeft, top2, l2, bottom)
                        divider2.draw(c)
                    }
                    i++
                    left = decoratedLeft
                }
            } else {
                c.save()
                if (parent.clipToPadding) {
                    top = parent.paddingTop
                    t2 = parent.height - parent.paddingBottom
                    c.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, t2)
                } else {
                    t2 = parent.height
                    top = 0
                }
                val childCount2 = parent.childCount
                var i2 = 0
                while (true) {
                    decoratedLeft = top
                    if (i2 >= childCount2) {
                        break
                    }
                    val child2 = parent.getChildAt(i2)
                    // Here the last adapter item is skipped, not the last visible child, which
                    // matches the zero offset getItemOffsets gives that item.
                    if (parent.getChildAdapterPosition(child2) != (parent.adapter?.itemCount ?: 0) - 1) {
                        parent.getDecoratedBoundsWithMargins(child2, bounds2)
                        val right = bounds2.right + child2.translationX.roundToInt()
                        val left2 = right - dividerSize
                        divider2.setBounds(left2, decoratedLeft, right, t2)
                        divider2.draw(c)
                    }
                    i2++
                    top = decoratedLeft
                }
            }
            // One restore balances the save made in whichever branch ran and removes the padding
            // clip.
            c.restore()
        }
    }

    companion object {
        val ATTRS = intArrayOf(16843284)
    }
}
