package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one media item; the long-click listener is attached once, when the holder is created.
 */
class ClawMediaViewHolder(val adapter: ClawMediaPagerAdapter, val binding: MediaItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var bindPosition: Int = 0
        set(value) {
            field = value
        }

    init {
        binding.content.setOnLongClickListener(ItemLongClickListener(adapter, 0))
    }

}
