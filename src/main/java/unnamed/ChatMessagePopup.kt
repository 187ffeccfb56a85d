/*
 * A popup menu for one chat message, offering share, copy, edit and select-text items.
 * Construction inflates the layout, sizes it to its content and gives it a raised look. Share,
 * copy and edit each get a ChatMessagePopupClickHandler holding this popup and an index.
 * Select-text is shown and wired only when a target is given. Closing the popup always posts an
 * event to the event bus.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.SelectTextTarget
import com.solrodor.kmzs.eventbus.EventMsg

class ChatMessagePopup(
    val context: Context,
    anchorView: View,
    val content: String,
    val mChatContentEntity: PptDraftState,
    val chatViewModel: AiPptArgsFactory?,
    target: SelectTextTarget?
) : PopupWindow(context) {

    init {
        val binding: PopupShareBinding = PopupShareBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = 6.dpToPx().toFloat()

        isOutsideTouchable = true
        isFocusable = true
        // With no background drawable, the inflated layout supplies the popup's whole appearance.
        setBackgroundDrawable(null)

        // Edit is shown only when the entity's status equals ChatGravity.RIGHT's type; its divider
        // copies that visibility so the two never differ.
        binding.tvEdit.visibility = if (mChatContentEntity.status == ChatGravity.RIGHT.type) View.VISIBLE else View.GONE
        binding.lineEdit.visibility = if (binding.tvEdit.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // The index tells ChatMessagePopupClickHandler which item was tapped.
        binding.tvShared.setDebouncedClickListener(ChatMessagePopupClickHandler(this, 0))
        binding.tvCopy.setDebouncedClickListener(ChatMessagePopupClickHandler(this, 1))
        binding.tvEdit.setDebouncedClickListener(ChatMessagePopupClickHandler(this, 2))

        binding.tvSelectText.visibility = if (target == null) View.GONE else View.VISIBLE
        binding.lineSelectText.visibility = if (target == null) View.GONE else View.VISIBLE
        if (target != null) {
            // A new handler with code 15, this popup and the target is built on each tap; without
            // a target the item stays hidden and unwired.
            binding.tvSelectText.setDebouncedClickListener { ClickActionHandler(15, this, target)(it) }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Every call to dismiss posts EventMsg code 3 with no payload, after the window has
        // closed.
        EventBusHolder.getDefault().post(EventMsg(3, null))
    }
}
