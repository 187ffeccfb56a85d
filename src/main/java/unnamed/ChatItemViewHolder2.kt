/*
 * Base RecyclerView holder for chat messages. bind runs header, content and footer binding in that
 * order, then sets the share icon from the message's finished flag. It attaches a gesture listener
 * when contentView is an LpConstrainLayout. Subclasses must implement bindContent and the three
 * capability checks, while the other hooks default to doing nothing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.LpConstrainLayout

abstract class ChatItemViewHolder2 constructor(view: ConstraintLayout) :
    RecyclerView.ViewHolder(view) {
    var contentView: View? = null
    var shareIcon: ImageView? = null
    abstract fun isDeletable(): Boolean
    abstract fun isEditable(): Boolean
    abstract fun isSelectable(): Boolean
    open fun getExtraInfo(): AdapterListener? {
        return null
    }

    open fun bind(chatContent: ChatMessage2, position: Int, selected: Boolean) {
        bindHeader(chatContent, position)
        bindContent(chatContent, position, selected)
        bindFooter(chatContent, position, selected)
        updateShareIcon(chatContent)

        val cv = contentView
        if (cv is LpConstrainLayout) {
            // A new listener is built on every bind, so gestures refer to the message now bound to
            // this holder.
            cv.setOnGestureListener(ChatGestureListener(3, this@ChatItemViewHolder2, chatContent))
        }
    }

    open fun bindHeader(chatContent: ChatMessage2, position: Int) {}
    abstract fun bindContent(chatContent: ChatMessage2, position: Int, selected: Boolean)
    open fun bindFooter(chatContent: ChatMessage2, position: Int, selected: Boolean) {}
    open fun onRecycled() {}
    fun updateShareIcon(chatContent: ChatMessage2) {
        // Finished messages get the selected share icon and others the unselected one; a null
        // shareIcon makes this a no-op.
        if (chatContent.finished) {
            shareIcon?.setImageResource(R.drawable.ic_share_selected)
        } else {
            shareIcon?.setImageResource(R.drawable.ic_share_unselect)
        }
    }
}
