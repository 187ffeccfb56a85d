package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the row binding together with the adapter that created the row.
 */
class ChoiceViewHolder(val adapter: FileListAdapter2, val binding: ItemBinding3) : RecyclerView.ViewHolder(binding.root)
