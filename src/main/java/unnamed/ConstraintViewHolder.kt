/*
 * RecyclerView holder that keeps its item binding; the binding's root view must be a
 * ConstraintLayout or the cast throws.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ConstraintViewHolder(val binding: ItemViewBinding) :
    RecyclerView.ViewHolder(binding.rootView as ConstraintLayout)
