/*
 * Holds a section-history group row binding and its owning adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder10(val data: HomeSectionAdapter?, val binding: ItemSectionHistoryGroupBinding) : RecyclerView.ViewHolder(binding.root)
