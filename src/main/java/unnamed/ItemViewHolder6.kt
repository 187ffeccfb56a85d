package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds no fields or binding logic beyond the base ViewHolder.
 */
class ItemViewHolder6(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
