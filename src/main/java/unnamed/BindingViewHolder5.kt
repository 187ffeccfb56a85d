/*
 * Holds an ImageDetailBinding, whose root becomes the row view, plus its adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder5(val adapter: ImageDetailAdapter, val binding: ImageDetailBinding) : RecyclerView.ViewHolder(binding.root) {
}
