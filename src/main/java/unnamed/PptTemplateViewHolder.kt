/*
 * Holds a row's view binding and uses its root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class PptTemplateViewHolder(val binding: ItemViewBinding) : RecyclerView.ViewHolder(binding.root)
