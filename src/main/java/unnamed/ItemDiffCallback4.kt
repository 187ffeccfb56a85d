package unnamed

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback4 : DiffUtil.ItemCallback<ChatItem>() {
    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean =
        oldItem.provide().id == newItem.provide().id
    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem == newItem
    }
}
