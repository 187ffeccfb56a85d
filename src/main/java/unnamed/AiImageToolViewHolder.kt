/*
 * Row holder that pairs the owning adapter with a binding whose root becomes the row view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class AiImageToolViewHolder(val adapter: AiImageToolsAdapter, val binding: ItemAiImageToolsBinding) : RecyclerView.ViewHolder(binding.root)
