/*
 * Row holder keeping an ItemCarryTalentNoneBinding, whose root becomes its item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class CarryRecordViewHolder(val binding: ItemCarryTalentNoneBinding) : RecyclerView.ViewHolder(binding.root)
