/*
 * Holds a media item binding and its optional parent, and uses the binding root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class MediaItemViewHolder2(
    val parent: ItemAdapterParent?,
    val itemViewBind: MediaItemBinding
) : RecyclerView.ViewHolder(itemViewBind.root)
