package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Row of the point record list (PointRecordAdapter): one record's title, amount, time and balance. */
class PointRecordViewHolder(val binding: AutomationTimeBinding) : RecyclerView.ViewHolder(binding.root)
