/*
 * Tells DiffUtil when two list entries are the same item and when their contents changed, so a
 * list adapter can update only the rows that differ.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when {
            // Identity compares keys only when both entries are the same kind; mixed kinds, or
            // other ListItem kinds, are never the same item.
            oldItem is SessionListItem && newItem is SessionListItem ->
                oldItem.primaryKey == newItem.primaryKey && oldItem.secondaryKey == newItem.secondaryKey
            oldItem is ResultCard && newItem is ResultCard ->
                oldItem.key == newItem.key
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        // DiffUtil asks this only after areItemsTheSame returned true.
        return oldItem == newItem
    }
}
