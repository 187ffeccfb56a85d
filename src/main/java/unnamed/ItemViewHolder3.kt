/*
 * RecyclerView holder that keeps its adapter and outline-preview binding; its view type is 0.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder3(
    val adapter: ModelListAdapter,
    val binding: AiPptOutlinePreviewBinding,
) : RecyclerView.ViewHolder(binding.root) {
    companion object { const val VIEW_TYPE = 0 }
}
