/*
 * A RecyclerView holder that keeps an SkuItemBinding and uses the binding's root as its item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder25(
    val binding: SkuItemBinding
) : RecyclerView.ViewHolder(binding.root)
