/*
 * RecyclerView holder that pairs a WordGenPicBinding, whose root is its item view, with its
 * adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class WordGenPicViewHolder(
    val adapter: WordGenPicAdapter,
    val binding: WordGenPicBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val DEFAULT_TYPE = 0
    }
}
