/*
 * RecyclerView holder whose item view is the binding's frame.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class CarryAddImageViewHolder(val binding: ItemViewBinding) :
    RecyclerView.ViewHolder(binding.getFrame())
