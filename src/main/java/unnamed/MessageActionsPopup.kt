/*
 * Builds a wrap-content popup of actions for one chat message from a PopupShareBinding. Share and
 * copy are shown for every message, and edit only for the user's own messages. Each action
 * dismisses the popup first. Share and edit then hand the message to the passed callbacks. Copy
 * puts copyText on the clipboard and shows a toast.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage

class MessageActionsPopup(
    val context: BaseViewBindingActivity,
    val copyText: String,
    val item: ClawChatMessage,
    val onEdit: ClawClickAction,
    val onShare: ClawClickAction
) : PopupWindow(context) {

    init {
        val mm = PopupShareBinding.inflate(LayoutInflater.from(context))
        contentView = mm.root

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = 6.dp.toFloat()
        setBackgroundDrawable(null)
        // Being focusable and touchable outside lets a tap outside the popup close it.
        isFocusable = true
        isOutsideTouchable = true

        // Share and its divider are made visible whatever the message role is.
        mm.tvShared.isVisible = true
        mm.lineShare.isVisible = true
        mm.tvShared.setDebouncedClickListener {
            // Dismissing before the callback means the popup is already closed when the callback
            // runs.
            dismiss()
            onShare.invoke(item)
        }

        // 仅用户自己的消息可编辑
        val isUserMessage = item.role == ClawChatMessage.Role.USER
        mm.tvEdit.isVisible = isUserMessage
        mm.lineEdit.isVisible = isUserMessage

        mm.tvCopy.setDebouncedClickListener {
            dismiss()
            // Blank text, whitespace only included, gets the empty-text toast and the clipboard is
            // left untouched.
            if (copyText.isBlank()) {
                context.showToast(context.getString(R.string.text_toast_empty_text))
            } else {
                ClipboardHelper.copyText(context, copyText)
                context.showToast(context.getString(R.string.text_toast_copy_success))
            }
        }

        mm.tvEdit.setDebouncedClickListener {
            dismiss()
            onEdit.invoke(item)
        }
    }
}

/** The message this popup acts on (a member getItem() would clash with the item property's getter). */
fun MessageActionsPopup.getItem(): ClawChatMessage = item
