/*
 * RecyclerView holder that keeps the item binding and uses its root view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ClawModelPopupViewHolder(
    val binding: ItemClawModelPopupBinding,
) : RecyclerView.ViewHolder(binding.root)
