/*
 * Reserves gaps between the cells of a GridLayoutManager or StaggeredGridLayoutManager
 * RecyclerView and paints one drawable into them. The constructor reads the mode, drawable and two
 * sizes from the config. getItemOffsets reserves space around each item from dividerSize, and
 * onDraw paints the drawable into that space with the same spacingWidth split. Both methods find a
 * cell's column from the layout manager's span count and skip any other layout manager. The bounds
 * Rect is shared scratch space that onDraw refills for every child.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingDecoration(config: DividerDecorationConfig) : RecyclerView.ItemDecoration() {
    /**
     * Thickness in pixels of one full gap between neighbouring cells; init replaces the 1 dp
     * default with a size from the config.
     */
    var dividerSize: Int = ViewClickUtils.dpToPx(1)
    /**
     * getItemOffsets takes its row-based branch only when this is 1, and onDraw takes its first
     * branch only when this is 0; any other value goes to the other branch in each method, and
     * init overwrites this default.
     */
    var orientation: Int = 1
    val bounds: Rect = Rect()
    val divider: Drawable?

    init {
        val mode = config.mode
        divider = when (mode) {
            0 -> config.drawable
            else -> config.drawable
        }
        // Mode 0 takes the config's divider height as the gap size, and any other mode takes its
        // width.
        dividerSize = when (mode) {
            0 -> config.dividerHeight
            else -> config.dividerWidth
        }
        orientation = when (mode) {
            0 -> config.dividerWidth
            else -> config.dividerHeight
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no drawable the method returns without touching outRect.
        if (divider != null) {
            val spanCount = when (val layoutManager = parent.layoutManager) {
                is GridLayoutManager -> layoutManager.spanCount
                is StaggeredGridLayoutManager -> layoutManager.spanCount
                else -> -1
            }
            val size = dividerSize
            // spacingWidth is the part of one gap that each cell reserves, so all columns end up
            // equally wide: with spanCount 3 and size 12 it is 2*12/3 = 8.
            val spacingWidth = (spanCount - 1) * size / spanCount
            // A layout manager without spans yields -1, which still divides without error above;
            // such items get no offsets at all.
            if (spanCount < 0) {
                outRect.set(0, 0, 0, 0)
                return
            }
            val itemCount = parent.adapter?.itemCount ?: 0
            val layoutPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // A staggered grid places items in whichever column is shortest, so its column is the
            // span it was laid out in, not the position modulo spanCount.
            val spanIndex = view.spanIndex(layoutPosition % spanCount)
            if (orientation == 1) {
                // Last-row test: with 7 items in 3 spans, remainder is 1 and rows is 2, so only
                // position 6 counts; with 6 items, remainder is 0, so positions 3 to 5 count.
                val remainder = itemCount % spanCount
                val rows = itemCount / spanCount
                val isLastRow = if (remainder > 0) {
                    layoutPosition + 1 > rows * spanCount
                } else {
                    remainder == 0 && layoutPosition + 1 > (rows - 1) * spanCount
                }
                // Items in the last row get no bottom spacing
                if (isLastRow) {
                    // Left grows by size - spacingWidth per span and right shrinks by the same
                    // step: with size 12 and spacingWidth 8, spans 0, 1 and 2 get left/right 0/8,
                    // 4/4 and 8/0, so each pair of neighbours sums to 12.
                    val left = (size - spacingWidth) * spanIndex
                    outRect.left = left
                    outRect.top = 0
                    outRect.right = spacingWidth - left
                    outRect.bottom = 0
                } else {
                    // Same horizontal split as in the last row; these items also reserve a full
                    // gap below them.
                    val left = (size - spacingWidth) * spanIndex
                    outRect.left = left
                    outRect.top = 0
                    outRect.right = spacingWidth - left
                    outRect.bottom = size
                }
            } else {
                // Here the span split runs top to bottom instead, and every item reserves a full
                // gap on its right.
                outRect.left = 0
                val top = (size - spacingWidth) * spanIndex
                outRect.top = top
                outRect.right = size
                outRect.bottom = spacingWidth - top
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Same span lookup as in getItemOffsets; without spans the method returns before the
        // canvas is saved, so no restore is needed.
        val spanCount = when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> -1
        }
        if (spanCount < 0) {
            return
        }
        // Paired with restore at the end, so the setBounds and draw calls in between do not leave
        // canvas state behind.
        canvas.save()
        val mOrientation = orientation
        val drawable = divider
        val size = dividerSize
        if (mOrientation == 0) {
            if (drawable != null) {
                val spacingWidth = (spanCount - 1) * size / spanCount
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    // bounds now holds the child's rectangle including decorations and margins, so
                    // each strip below lands in space that getItemOffsets reserved.
                    parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), bounds)
                    // The span is taken from the child index i, not from the layout position, except
                    // in a staggered grid, where it is the span the child was laid out in.
                    val spanIndex = parent.getChildAt(i).spanIndex(i % spanCount)
                    // The first span gets a strip spacingWidth high along its bottom and a strip
                    // size wide on its right. The last span puts its horizontal strip along its
                    // top, and middle spans split it into top and bottom halves, 4 px each when
                    // spacingWidth is 8.
                    if (spanIndex == 0) {
                        drawable.setBounds(bounds.left, bounds.bottom - spacingWidth, bounds.right, bounds.bottom)
                        drawable.draw(canvas)
                        drawable.setBounds(bounds.right - size, bounds.top, bounds.right, bounds.bottom - spacingWidth)
                        drawable.draw(canvas)
                    } else if (spanIndex == spanCount - 1) {
                        drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + spacingWidth)
                        drawable.draw(canvas)
                        drawable.setBounds(bounds.right - size, bounds.top + spacingWidth, bounds.right, bounds.bottom)
                        drawable.draw(canvas)
                    } else {
                        val half = spacingWidth / 2
                        drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + half)
                        drawable.draw(canvas)
                        drawable.setBounds(bounds.left, bounds.bottom - half, bounds.right, bounds.bottom)
                        drawable.draw(canvas)
                        drawable.setBounds(bounds.right - size, bounds.top + half, bounds.right, bounds.bottom - half)
                        drawable.draw(canvas)
                    }
                    // Close an incomplete last span
                    if (i == childCount - 1 && spanIndex != spanCount - 1) {
                        // This strip lies just below the child's decorated bounds.
                        drawable.setBounds(bounds.left, bounds.bottom, bounds.right, bounds.bottom + spacingWidth)
                        drawable.draw(canvas)
                    }
                }
            }
        } else if (drawable != null) {
            val spacingWidth = (spanCount - 1) * size / spanCount
            // itemCount counts every adapter item, not only attached children, so the last-row
            // test also holds for rows that are scrolled partly off screen.
            val itemCount = parent.adapter?.itemCount ?: 0
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i)
                val layoutPosition = (childAt.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                val spanIndex = childAt.spanIndex(i % spanCount)
                parent.getDecoratedBoundsWithMargins(childAt, bounds)
                val remainder = itemCount % spanCount
                val rows = itemCount / spanCount
                val isLastRow = if (remainder > 0) {
                    layoutPosition + 1 > rows * spanCount
                } else {
                    remainder == 0 && layoutPosition + 1 > (rows - 1) * spanCount
                }
                // Only rows above the last one get a bottom line
                if (!isLastRow) {
                    drawable.setBounds(bounds.left, bounds.bottom - size, bounds.right, bounds.bottom)
                    drawable.draw(canvas)
                }
                // Vertical strips mirror the offsets: span 0 fills spacingWidth at its right edge,
                // the last span at its left edge, and middle spans half of it on each side. With
                // spanCount 1 only the span-0 branch runs.
                if (spanIndex == 0) {
                    drawable.setBounds(bounds.right - spacingWidth, bounds.top, bounds.right, bounds.bottom)
                    drawable.draw(canvas)
                } else if (spanIndex == spanCount - 1) {
                    drawable.setBounds(bounds.left, bounds.top, bounds.left + spacingWidth, bounds.bottom)
                    drawable.draw(canvas)
                } else {
                    val half = spacingWidth / 2
                    drawable.setBounds(bounds.left, bounds.top, bounds.left + half, bounds.bottom)
                    drawable.draw(canvas)
                    drawable.setBounds(bounds.right - half, bounds.top, bounds.right, bounds.bottom)
                    drawable.draw(canvas)
                }
                // Close an incomplete last span
                if (i == childCount - 1 && spanIndex != spanCount - 1) {
                    // Drawn just to the right of the child's decorated bounds.
                    drawable.setBounds(bounds.right, bounds.top, bounds.right + spacingWidth, bounds.bottom)
                    drawable.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    companion object {
        @JvmField
        val ATTRS: IntArray = intArrayOf(android.R.attr.listDivider)
    }

    /** The span a staggered grid laid this child out in; other layouts take [guess]. */
    private fun View.spanIndex(guess: Int) =
        (layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: guess
}
