/*
 * Holds an ItemAipptResultPageBinding and uses its root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(val binding: ItemAipptResultPageBinding) : RecyclerView.ViewHolder(binding.root)
