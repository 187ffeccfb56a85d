/*
 * Holds one RecyclerView row view and adds no binding or state of its own.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SkeletonHistoryViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
