/*
 * Keeps an AutomationTimeBinding so a RecyclerView row can reach its bound views.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder35(val binding: AutomationTimeBinding) : RecyclerView.ViewHolder(binding.root)
