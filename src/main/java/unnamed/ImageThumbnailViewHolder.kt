/*
 * RecyclerView holder that keeps its adapter and item binding and adds no behavior.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ImageThumbnailViewHolder(
    val adapter: ImageThumbnailAdapter,
    val binding: ItemBinding
) : RecyclerView.ViewHolder(binding.root) {
}
