/*
 * Runnable that scrolls a LinearLayoutManager back to item 0 with zero offset.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 将列表滚动到第一个元素顶部的 Runnable。
 *
 * 各个 type 的行为相同。
 */
class ScrollToTopRunnable2(
    private val layoutManager: LinearLayoutManager,
    private val type: Int
) : Runnable {
    override fun run() {
        // 滚动到第一个元素（位置 0），偏移量 0 表示滚到顶部
        when (type) {
            // All three branches make the same call, so type only chooses among identical actions.
            0 -> layoutManager.scrollToPositionWithOffset(0, 0)
            1 -> layoutManager.scrollToPositionWithOffset(0, 0)
            else -> layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }
}
