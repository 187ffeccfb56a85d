/*
 * RecyclerView holder that keeps a list of animators and a selected flag for its row.
 */
package unnamed

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val items = ArrayList<Animator>()
    var selected = false
}
