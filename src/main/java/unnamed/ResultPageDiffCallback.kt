package unnamed

import androidx.recyclerview.widget.DiffUtil

/** Rows of the result page's list: the same page by its id and place; contents compared with equals. */
class ResultPageDiffCallback : DiffUtil.ItemCallback<PageItem>() {
    override fun areItemsTheSame(oldItem: PageItem, newItem: PageItem): Boolean {
        return oldItem.pageId == newItem.pageId && oldItem.orderIndex == newItem.orderIndex
    }

    override fun areContentsTheSame(oldItem: PageItem, newItem: PageItem): Boolean {
        return oldItem == newItem
    }
}
