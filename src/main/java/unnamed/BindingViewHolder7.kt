/*
 * Holds one web-URL row's view binding and its owning adapter for a RecyclerView list.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder7(
    val adapter: FileListAdapter2,
    val binding: WebUrlItemBinding,
) : RecyclerView.ViewHolder(binding.constraintRoot) {

    companion object {
        const val defaultType = 0
    }
}
