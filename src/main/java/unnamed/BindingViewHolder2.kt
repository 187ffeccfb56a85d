package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding so the adapter can reach its views directly.
 */
class BindingViewHolder2(val binding: AdapterAgentGatherLayoutBinding) : RecyclerView.ViewHolder(binding.root)
