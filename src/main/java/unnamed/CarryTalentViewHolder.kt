/*
 * Wraps an ItemCarryTalentBinding as a RecyclerView row, using the binding's root as the item
 * view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class CarryTalentViewHolder(val binding: ItemCarryTalentBinding) : RecyclerView.ViewHolder(binding.root)
