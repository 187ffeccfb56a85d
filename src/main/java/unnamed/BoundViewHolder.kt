/*
 * Row holder keeping its owning FeatureAdapter and binding, whose root view becomes the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class BoundViewHolder<T : Any>(
    val owner: FeatureAdapter<T>,
    val itemViewBind: ItemViewBinding2
) : RecyclerView.ViewHolder(itemViewBind.root)
