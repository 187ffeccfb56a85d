/*
 * Holds a row's DayItemBinding and its owning ClawDayAdapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder5(val owner: ClawDayAdapter, val binding: DayItemBinding) : RecyclerView.ViewHolder(binding.root)
