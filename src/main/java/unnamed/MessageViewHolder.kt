package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This state stays on the holder across recycling unless binding resets it.
 */
class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val items = ArrayList<VideoConvItem>()
    var selected = false
}
