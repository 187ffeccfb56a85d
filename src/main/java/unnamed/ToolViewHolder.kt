/*
 * RecyclerView holder that keeps a ChipItemBinding and uses its root view as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ToolViewHolder(val binding: ChipItemBinding) : RecyclerView.ViewHolder(binding.root)
