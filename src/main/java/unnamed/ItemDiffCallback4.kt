/*
 * Items count as the same when their provide() taskIds are equal, and as unchanged only when the
 * whole items are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback4 : DiffUtil.ItemCallback<PptListItem>() {
    override fun areItemsTheSame(oldItem: PptListItem, newItem: PptListItem): Boolean =
        oldItem.provide().taskId == newItem.provide().taskId
    override fun areContentsTheSame(oldItem: PptListItem, newItem: PptListItem): Boolean {
        return oldItem == newItem
    }
}
