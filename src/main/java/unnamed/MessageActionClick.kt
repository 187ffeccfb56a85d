/*
 * Runs the action for one popup button when a view is clicked. Type 0 shares the popup's item,
 * type 1 copies the popup's text, and any other value edits the item. Every path dismisses the
 * popup.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R

/**
 * 处理对话框按钮点击事件的类。
 * 根据按钮类型执行相应的操作。
 */
class MessageActionClick(private val dialog: MessageActionsPopup, private val buttonType: Int) : Function1<View, Unit> {

    /**
     * 处理按钮点击事件。
     *
     * @param view 被点击的视图。
     */
    override fun invoke(view: View) {
        // The type is fixed at construction, so each instance serves a single button.
        when (buttonType) {
            0 -> {
                dialog.dismiss()
                dialog.onShare(dialog.getItem())
            }
            // 复制按钮
            1 -> {
                // 判断复制文本不为空拷贝
                if (dialog.copyText.isNotBlank()) {
                    ClipboardHelper.copy(dialog.context, dialog.copyText)
                    // 事件统计
                    Analytics.trackEvent("claw_message_copy")
                    ToastUtil.showResource(R.string.string_copy_suc)
                }
                // Dismissal sits outside the blank check, so copying blank text just closes the
                // popup, with no clipboard write, event or toast.
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                dialog.onEdit(dialog.getItem())
            }
        }
    }
}
