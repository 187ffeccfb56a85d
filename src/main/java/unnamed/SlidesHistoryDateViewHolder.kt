/*
 * Holds a FileOptionBinding for a RecyclerView row, using its root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class SlidesHistoryDateViewHolder(viewBinding: FileOptionBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    @JvmField
    public val binding: FileOptionBinding

    init {
        this.binding = viewBinding
    }
}
