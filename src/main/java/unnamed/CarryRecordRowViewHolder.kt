/*
 * Row holder that keeps a SlideLayoutBinding and uses its `list` view as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class CarryRecordRowViewHolder(
    val binding: SlideLayoutBinding
) : RecyclerView.ViewHolder(binding.list)
