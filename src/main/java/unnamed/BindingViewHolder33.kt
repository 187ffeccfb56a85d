/*
 * Holds a web URL item binding for `HomeSectionAdapter` rows.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder33(
    private val owner: HomeSectionAdapter,
    private val binding: WebUrlItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val defaultViewType = 0
    }
}
