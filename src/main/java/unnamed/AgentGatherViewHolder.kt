/*
 * RecyclerView holder that keeps a view binding and uses the binding's root as its item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class AgentGatherViewHolder(val binding: AdapterAgentGatherLayoutBinding) : RecyclerView.ViewHolder(binding.root)
