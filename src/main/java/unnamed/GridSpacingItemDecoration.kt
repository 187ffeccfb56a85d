/*
 * Sets spacing offsets for items in a GridLayoutManager grid. An item spanning the whole row gets
 * only bottom spacing, while the others split horizontalSpacing between left and right by column
 * index. Other layout managers, a span count of zero or less, and items without an adapter
 * position get no offsets.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的网格布局间距装饰类
 * 用于为 [GridLayoutManager] 的网格项设置水平和垂直间距
 *
 * @param horizontalSpacing 网格项之间的水平间距（单位：像素）
 * @param verticalSpacing 网格项之间的垂直间距（单位：像素）
 */
class GridSpacingItemDecoration(
    val horizontalSpacing: Int,
    val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * 为每个网格项设置偏移量（间距）
     *
     * @param outRect 用于存储计算后的偏移量的矩形
     * @param view 当前正在处理的子视图
     * @param parent [RecyclerView] 对应的实例
     * @param state [RecyclerView] 的状态
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager ?: return
        val spanCount = gridLayoutManager.spanCount

        // 跨列数小于等于0，不处理
        if (spanCount <= 0) return

        val position = parent.getChildAdapterPosition(view)
        // 项位置无效，不处理
        if (position == RecyclerView.NO_POSITION) return

        // 处理占满整行的项：设置底部间距，不设置左右间距
        if (gridLayoutManager.spanSizeLookup.getSpanSize(position) >= spanCount) {
            outRect.set(
                0,
                0,
                0,
                verticalSpacing
            )
            return
        }

        // 计算每个网格项的水平间距
        val totalHorizontalSpacing = (spanCount - 1) * horizontalSpacing
        // This is the width each column gives up. With 3 spans and 12 px spacing the total is 24,
        // so each column gives up 8.
        val itemWidthAdjustment = totalHorizontalSpacing / spanCount

        // 获取当前项在行中的索引
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)

        // 均匀分配间距到各列，确保总空间不变
        val leftSpacing = spanIndex * (horizontalSpacing - itemWidthAdjustment)
        // Continuing the example: index 0 gives left 0 and right 8, index 1 gives 4 and 4, index 2
        // gives 8 and 0. Every gap is 12 and every column loses 8; integer division can make these
        // uneven when the total does not divide by spanCount.
        val rightSpacing = itemWidthAdjustment - leftSpacing

        // 设置左右间距
        outRect.left = leftSpacing
        outRect.right = rightSpacing

        // 设置上下间距
        outRect.top = 0
        // With top always 0, vertical gaps come only from the bottom of the row above, and the
        // last row also gets one.
        outRect.bottom = verticalSpacing
    }
}
