/*
 * Holds one automation list row's binding together with its adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ClawAutomationViewHolder(
    val adapter: ClawAutomationAdapter,
    val binding: ClawAutomationItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout)
