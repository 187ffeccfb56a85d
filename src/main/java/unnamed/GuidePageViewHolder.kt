/*
 * Binds one HomeFileAdapter row: with delete buttons shown, the open area is 60 dp tall, and
 * tapping it reports the row's position and file to onFileClick.
 */
package unnamed

import androidx.core.view.updateLayoutParams

class GuidePageViewHolder(adapter: HomeFileAdapter, bind: ItemHomeFileLayoutBinding) :
    ResourceViewHolder2(adapter, bind.root) {
    val binding: ItemHomeFileLayoutBinding = bind

    init {
        if (adapter.showDeleteButton){
            binding.clOpenLayout.updateLayoutParams {
                height = 60.dpToPx
            }
        }
        binding.clOpenLayout.setDebouncedClickListener { view ->
            val position = absoluteAdapterPosition
            if (position in adapter.files.indices) adapter.onFileClick?.invoke(view, position, adapter.files[position])
        }
    }
}
