/*
 * Compares two SlidesDocPage lists for DiffUtil. Pages count as the same item when their pageId
 * values match, contents are compared with equals, and each changed page gets a payload: "preview"
 * when previewUrl differs, otherwise "chrome".
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * 列表差异计算回调
 *
 */
class ChatDiffCallback(
    private val oldList: List<SlidesDocPage>,
    private val newList: List<SlidesDocPage>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * 判断是否是同一个item
     *
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // 没有 id 时按位置判断
        if (oldItem.pageId.isBlank() || newItem.pageId.isBlank()) {
            // With a blank id on either side, only position decides: the pages at index 2 of both
            // lists count as the same item even if they are different pages.
            return oldItemPosition == newItemPosition
        }
        return oldItem.pageId == newItem.pageId
    }

    /**
     * 判断当前item中的数据内容是否发生了变化
     *
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * 返回具体改变的数据
     *
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return if (oldItem.previewUrl != newItem.previewUrl) "preview" else "chrome"
    }
}
