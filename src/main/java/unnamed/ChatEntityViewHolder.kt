/*
 * Base RecyclerView holder for chat rows: bindChatEntity runs the three overridable bind hooks in
 * order (base, extras, selection), then sets the share icon from the entity's selected flag and
 * attaches a gesture listener. Subclasses assign contentView and shareIcon, and both may stay
 * null.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.LpConstrainLayout

abstract class ChatEntityViewHolder(
    val eventFlow: EventChannel,
    view: LpConstrainLayout
) : RecyclerView.ViewHolder(view) {
    var contentView: View? = null
    var shareIcon: ImageView? = null

    open fun onBindBase(chatEntity: ChatContent, position: Int) {
    }

    open fun onBindExtras(chatEntity: ChatContent, position: Int, editable: Boolean) {
    }

    open fun onBindSelection(chatEntity: ChatContent, position: Int, editable: Boolean) {
    }

    open fun bindChatEntity(chatEntity: ChatContent, position: Int, editable: Boolean) {
        onBindBase(chatEntity, position)
        onBindExtras(chatEntity, position, editable)
        onBindSelection(chatEntity, position, editable)
        updateShareIcon(chatEntity)
        val contentView = contentView
        // The gesture listener is attached only when contentView is an LpConstrainLayout; a null
        // or other view gets none.
        if (contentView is LpConstrainLayout) {
            contentView.setOnGestureListener(ChatGestureListener(2, this, chatEntity))
        }
    }

    fun updateShareIcon(chatEntity: ChatContent) {
        val shareIcon = shareIcon
        if (chatEntity.selected) {
            shareIcon?.setImageResource(R.drawable.ic_share_selected)
        } else {
            shareIcon?.setImageResource(R.drawable.ic_share_unselect)
        }
    }
}
