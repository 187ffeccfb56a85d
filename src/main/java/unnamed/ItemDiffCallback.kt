package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * 对比策略
 * areItemsTheSame：是否同一项？
 * areContentsTheSame：内容是否一样？
 */
class ItemDiffCallback : DiffUtil.ItemCallback<PptDraftState>() {

    /**
     * 检查两个内容项是否相同。
     *
     * @param oldItem 旧的内容项状态。
     * @param newItem 新的内容项状态。
     * @return 如果两个内容项的标题和任务ID都相同，则返回true；否则返回false。
     */
    override fun areContentsTheSame(oldItem: PptDraftState, newItem: PptDraftState): Boolean {
        // Only the title and task ID are compared, so changes in any other field do not count as a
        // content change and the item is not rebound.
        return oldItem.pageTitle == newItem.pageTitle && oldItem.taskId == newItem.taskId
    }

    /**
     * 判断两个数据项是否表示同一个对象。
     *
     * @param oldItem 旧的数据项
     * @param newItem 新的数据项
     * @return 如果新旧数据项的任务ID相同，则认为它们表示同一个对象，返回true；否则返回false
     *
     * 此方法主要用于确定两个数据项是否代表同一实体，而无需比较它们的每个字段。
     * 它通过比较任务ID来实现这一目的，任务ID作为唯一标识来确保准确性。
     */
    override fun areItemsTheSame(oldItem: PptDraftState, newItem: PptDraftState): Boolean {
        // Items keep their identity by task ID alone, so two entries with equal task IDs are
        // treated as the same row.
        return oldItem.taskId == newItem.taskId
    }
}
