/*
 * Item view holder for the video model list; it keeps the adapter and the item binding and uses
 * the binding's root layout as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder12(val adapter: VideoModelAdapter, val binding: ItemBinding2) : RecyclerView.ViewHolder(binding.rootLayout) {
    
    companion object {
        const val defaultType = 0;
    }
}
