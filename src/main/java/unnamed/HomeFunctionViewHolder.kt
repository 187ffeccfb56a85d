/*
 * RecyclerView holder whose item view is the binding's rootView; it also keeps its adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class HomeFunctionViewHolder(val adapter: HomeFunctionAdapter, val binding: ItemVideoToolsLayoutBinding) :
    RecyclerView.ViewHolder(binding.rootView)
