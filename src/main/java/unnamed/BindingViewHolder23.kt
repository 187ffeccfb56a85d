/*
 * Holds an ItemOpenRecordBinding and uses its root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder23(val binding: ItemOpenRecordBinding) :
    RecyclerView.ViewHolder(binding.root)
