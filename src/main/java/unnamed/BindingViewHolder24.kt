package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the item binding. The item view is the binding's rootView.
 */
class BindingViewHolder24(val adapter: HomeFunctionAdapter, val binding: ItemVideoToolsLayoutBinding) :
    RecyclerView.ViewHolder(binding.rootView)
