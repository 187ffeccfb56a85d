/*
 * Holds a FileOptionBinding so a RecyclerView row keeps its views reachable.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class BindingViewHolder14(
    val binding: FileOptionBinding,
) : RecyclerView.ViewHolder(binding.root) {
}
