/*
 * Holds one media page's binding for ClawMediaPagerAdapter and, at construction, puts a long-click
 * listener built with mode 0 on the photo view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ClawMediaViewHolder(val adapter: ClawMediaPagerAdapter, val binding: ItemClawMediaImageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var bindPosition: Int = 0
        set(value) {
            field = value
        }

    init {
        binding.photoView.setOnLongClickListener(ItemLongClickListener(adapter, 0))
    }

}
