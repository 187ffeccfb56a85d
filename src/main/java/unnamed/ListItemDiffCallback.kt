/*
 * Decides for a list differ whether two ListItem entries are the same item, preferring pageId over
 * orderIndex, and whether their contents are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/** DiffUtil：两项 pageId 都不为空时按 pageId 比较，否则按 orderIndex 比较。 */
internal class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    /**
     * pageId is used only when both sides are non-blank; if either is blank, orderIndex alone
     * decides identity.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
        if (oldItem.pageId.isNotBlank() && newItem.pageId.isNotBlank()) {
            oldItem.pageId == newItem.pageId
        } else {
            oldItem.orderIndex == newItem.orderIndex
        }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
}
