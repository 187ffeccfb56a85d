/*
 * A RecyclerView holder that keeps the ItemBinding6 binding, so the adapter can reach the item's
 * views.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class RatioItemViewHolder(val viewBinding: ItemBinding6) :
    RecyclerView.ViewHolder(viewBinding.root)
