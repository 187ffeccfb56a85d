/*
 * Spaces and draws dividers in a RecyclerView grid. getItemOffsets reserves room around each item,
 * and onDraw paints the divider drawable into that room, reusing bounds as scratch space. Both act
 * only for GridLayoutManager or StaggeredGridLayoutManager. They share the per-item amount
 * (spanCount - 1) * dividerSize / spanCount, and orientation chooses which axis carries the column
 * gaps.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridDividerDecoration : RecyclerView.ItemDecoration() {
    @JvmField
    var divider: Drawable? = null
    /**
     * Matched against LinearLayoutManager.VERTICAL; the default 0 equals HORIZONTAL, so the
     * horizontal branches run until it is changed.
     */
    @JvmField
    var orientation = 0
    @JvmField
    var dividerSize = 0
    /**
     * Must be assigned before the first onDraw, or reading it throws; each child's decorated
     * bounds are written into it.
     */
    lateinit var bounds: Rect

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) return
        var spanCount = -1
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> spanCount = (layoutManager).spanCount
            is StaggeredGridLayoutManager -> spanCount = (layoutManager).spanCount
        }
        // Each item gives up this much across the spans. Example: spanCount 3 and dividerSize 12
        // give 2 * 12 / 3 = 8.
        val totalDividerWidth = (spanCount - 1) * dividerSize / spanCount
        // Non-grid layout managers leave spanCount at -1 and get zero offsets.
        if (spanCount < 0) {
            outRect[0, 0, 0] = 0
            return
        }
        val itemCount = parent.adapter?.itemCount ?: 0
        val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val pos = params.viewLayoutPosition
        when (orientation) {
            LinearLayoutManager.VERTICAL -> {
                //处理最后一个item的场景
                if (isLastRow(itemCount, spanCount, pos)) {
                    // The column is taken as pos % spanCount, which fits only when each item takes
                    // one span. With the example numbers, columns 0, 1 and 2 get left/right 0/8,
                    // 4/4 and 8/0, so neighbouring cells are 12 apart and each cell loses 8.
                    outRect.left = (dividerSize - totalDividerWidth) * (pos % spanCount)
                    outRect.right = totalDividerWidth - outRect.left
                    outRect.top = 0
                    // The last row reserves no bottom gap.
                    outRect.bottom = 0
                } else {
                    outRect.left = (dividerSize - totalDividerWidth) * (pos % spanCount)
                    outRect.right = totalDividerWidth - outRect.left
                    outRect.top = 0
                    outRect.bottom = dividerSize
                }
            }
            else -> {
                // Horizontal scrolling mirrors this onto top and bottom, and every item reserves
                // dividerSize on its right.
                outRect.top = (dividerSize - totalDividerWidth) * (pos % spanCount)
                outRect.bottom = totalDividerWidth - outRect.top
                outRect.left = 0
                outRect.right = dividerSize
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var spanCount = -1
        val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
        when (layoutManager) {
            is GridLayoutManager -> spanCount = (layoutManager).spanCount
            is StaggeredGridLayoutManager -> spanCount = (layoutManager).spanCount
        }
        if (spanCount < 0) return
        c.save()
        val dSize = (spanCount - 1) * dividerSize / spanCount
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                if (divider != null) {
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        val child: View = parent.getChildAt(i)
                        parent.getDecoratedBoundsWithMargins(child, bounds)
                        // Here a cell's place within its column comes from the child index i, not
                        // the adapter position. The first cell draws a dSize strip at its bottom
                        // and a dividerSize strip at its right. The last cell puts its dSize strip
                        // at the top, and middle cells split dSize between top and bottom.
                        if (i % spanCount == 0) {
                            divider!!.setBounds(bounds.left, bounds.bottom - dSize, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                            divider!!.setBounds(bounds.right - dividerSize, bounds.top, bounds.right, bounds.bottom - dSize)
                            divider!!.draw(c)
                        } else if ((i + 1) % spanCount == 0) {
                            divider!!.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + dSize)
                            divider!!.draw(c)
                            divider!!.setBounds(bounds.right - dividerSize, bounds.top + dSize, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                        } else {
                            divider!!.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + dSize / 2)
                            divider!!.draw(c)
                            divider!!.setBounds(bounds.left, bounds.bottom - dSize / 2, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                            divider!!.setBounds(bounds.right - dividerSize, bounds.top + dSize / 2, bounds.right, bounds.bottom - dSize / 2)
                            divider!!.draw(c)
                        }
                        // A final child that leaves its column unfilled also gets a strip just
                        // below its bounds.
                        if (i == childCount - 1 && (i + 1) % spanCount != 0) {
                            divider!!.setBounds(bounds.left, bounds.bottom, bounds.right, bounds.bottom + dSize)
                            divider!!.draw(c)
                        }
                    }
                }
            }
            else -> {
                if (divider != null) {
                    val adapter: RecyclerView.Adapter<*> = parent.adapter!!
                    val itemCount = adapter.itemCount
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        val child: View = parent.getChildAt(i)
                        val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
                        val pos = params.viewLayoutPosition
                        parent.getDecoratedBoundsWithMargins(child, bounds)

                        //画子项的横线
                        if (!isLastRow(itemCount, spanCount, pos)) {
                            // Row lines use the full dividerSize at each cell's bottom, matching
                            // the reserved gap; the last row, found by adapter position, gets
                            // none.
                            divider!!.setBounds(bounds.left, bounds.bottom - dividerSize, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                        }
                        // By child index, the first column draws dSize at its right edge, the last
                        // column at its left, and middle columns half of dSize on each side.
                        if (i % spanCount == 0) {
                            divider!!.setBounds(bounds.right - dSize, bounds.top, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                        } else if ((i + 1) % spanCount == 0) {
                            divider!!.setBounds(bounds.left, bounds.top, bounds.left + dSize, bounds.bottom)
                            divider!!.draw(c)
                        } else {
                            divider!!.setBounds(bounds.left, bounds.top, bounds.left + dSize / 2, bounds.bottom)
                            divider!!.draw(c)
                            divider!!.setBounds(bounds.right - dSize / 2, bounds.top, bounds.right, bounds.bottom)
                            divider!!.draw(c)
                        }
                        // If the last attached child does not finish its row, a dSize strip is
                        // drawn just to its right.
                        if (i == childCount - 1 && (i + 1) % spanCount != 0) {
                            divider!!.setBounds(bounds.right, bounds.top, bounds.right + dSize, bounds.bottom)
                            divider!!.draw(c)
                        }
                    }
                }
            }
        }
        c.restore()
    }

    companion object {
        @JvmField
        val ATTRS = intArrayOf(
            android.R.attr.listDivider
        )

        //是不是最后一行
        @JvmStatic
        fun isLastRow(itemCount: Int, spanCount: Int, position: Int): Boolean {
            val rCount = itemCount % spanCount
            val line = itemCount / spanCount
            if (rCount > 0) {
                if (position + 1 > spanCount * line) {
                    return true
                }
            } else if (rCount == 0) {
                if (position + 1 > spanCount * (line - 1)) {
                    return true
                }
            }
            return false
        }
    }
}
