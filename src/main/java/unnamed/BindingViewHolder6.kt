/*
 * Holds an item binding for the gallery adapter and reports view type 0.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder6(private val owner: GalleryImageAdapter3, val viewBinding: ItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
