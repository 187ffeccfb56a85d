package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the row binding together with the adapter that created the row.
 */
class ChoiceViewHolder(val adapter: FileListAdapter2, val binding: ItemBinding3) : RecyclerView.ViewHolder(binding.root)

/** The row binding of a FileListAdapter2 file item, whose root is the item's ConstraintLayout. */
typealias ItemBinding3 = ItemAskFileBinding
