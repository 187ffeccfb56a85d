/*
 * RecyclerView holder keeping an ItemBinding, whose root serves as item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder10(val binding: ItemBinding) :
    RecyclerView.ViewHolder(binding.root)
