package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * An asset card of the asset lists; the item view is the card binding's root.
 */
class BindingViewHolder8(
    val adapter: AssetListAdapter,
    val binding: ItemUserAssetCardBinding
) : RecyclerView.ViewHolder(binding.rootView)
