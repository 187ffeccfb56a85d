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
    val chatViewModel: PopupAction?,
    target: SelectTextTarget?
) : PopupWindow(context) {

    init {
        val binding: PopupShareBinding = PopupShareBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = 6.dpToPx()

        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(null)

        // Edit is offered only when the status equals ChatGravity.RIGHT's type. Its divider
        // follows the edit item's visibility.
        binding.tvEdit.visibility = if (mChatContentEntity.status == ChatGravity.RIGHT.type) View.VISIBLE else View.GONE
        binding.lineEdit.visibility = if (binding.tvEdit.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // The index tells ClickHandler3 which item was tapped.
        binding.tvShared.setOnDebouncedClickListener(ClickHandler3(this, 0))
        binding.tvCopy.setOnDebouncedClickListener(ClickHandler3(this, 1))
        binding.tvEdit.setOnDebouncedClickListener(ClickHandler3(this, 2))

        // The select-text item and its divider appear only when a target is given. The listener is
        // attached only then.
        binding.tvSelectText.visibility = if (target == null) View.GONE else View.VISIBLE
        binding.lineSelectText.visibility = if (target == null) View.GONE else View.VISIBLE
        if (target != null) {
            binding.tvSelectText.setOnDebouncedClickListener(ClickActionHandler(15, this, target))
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Every dismissal, including a tap outside, posts EventMsg(3, null) after the window
        // closes.
        EventBusHolder.getDefault().post(EventMsg(3, null))
    }
}
