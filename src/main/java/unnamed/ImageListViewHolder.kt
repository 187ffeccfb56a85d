/*
 * Holds an ItemViewBinding and uses its frame as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ImageListViewHolder(val binding: ItemViewBinding) :
    RecyclerView.ViewHolder(binding.getFrame())
