/*
 * Holds a BotSettingsItemBinding for a RecyclerView row and exposes it as binding.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BotSettingsViewHolder(
    viewBinding: BotSettingsItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    val binding = viewBinding
}
