package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Row of the subscription record list (SubscribeRecordAdapter). */
internal class SubscribeRecordViewHolder(val binding: ItemOpenRecordBinding) : RecyclerView.ViewHolder(binding.root)
