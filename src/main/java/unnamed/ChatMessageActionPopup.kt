/*
 * Shows a wrap-content popup with share, copy and edit actions for one chat message. Each tap
 * forwards an action code, the message text and its entity to the callback. The callback also gets
 * this popup, so it can close it. Every dismissal posts event 3 on the event bus.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.eventbus.EventMsg

class ChatMessageActionPopup(
    internal val context: Context,
    anchorView: View,
    internal val content: String,
    internal val chatEntity: ChatContent,
    internal val callback: ChatActionCallback
) : PopupWindow(context) {

    init {
        // The popup is handed to the callback before any click can arrive.
        callback.popup = this
        val binding = PopupShareBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root  as CardView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = CoroutineLauncher.dpToPx(6).toFloat()
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true

        // Edit shows only for messages on the right side (gravity equal to
        // ChatGravity.RIGHT.type), and its divider line is shown or hidden with it.
        binding.tvEdit.visibility =
            if (chatEntity.gravity == ChatGravity.RIGHT.type ) View.VISIBLE else View.GONE

        binding.lineEdit.visibility =
            if (binding.tvEdit.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // Share
        binding.tvShared.setDebouncedClickListener {
            // Action codes are 0 for share, 1 for copy and 2 for edit.
            callback.onClick(0, content, chatEntity)
        }

        // Copy
        binding.tvCopy.setDebouncedClickListener {
            callback.onClick(1, content, chatEntity)
        }

        // Edit
        binding.tvEdit.setDebouncedClickListener {
            callback.onClick(2, content, chatEntity)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The event is posted after the window closes, whether by a tap outside or by a call from
        // the callback.
        EventBusHolder.getDefault().post(EventMsg(3, null))
    }
}
