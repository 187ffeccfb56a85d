/*
 * Holds a row binding; its primary view, cast to LinearLayoutCompat, becomes the row view.
 */
package unnamed

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder36(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.primaryView as LinearLayoutCompat)
