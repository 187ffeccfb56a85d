/*
 * Click action for a history item's popup menu, passed the popup when invoked. It closes the
 * popup, then shows a confirmation dialog whose confirm callback runs ChoiceRecordDeleteJob for
 * the stored positions and conversation id.
 */
package unnamed

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

/**
 * 历史记录删除菜单的点击处理
 * 关闭弹窗后弹出删除确认框，确认后在页面协程中执行删除
 */
class DeleteHistoryHandler(
    private val chatHistoryDialog: ChatHistoryDialog,
    private val conversationId: Long,
    private val adapterPosition: Int,
    private val chatRecordPosition: Int
) : (PopupWindow) -> Unit {

    override fun invoke(popupWindow: PopupWindow) {
        // 关闭弹窗
        popupWindow.dismiss()

        val confirmEditDialog = ConfirmEditDialog(chatHistoryDialog.context) {
            // 仅在 FragmentActivity 中启动删除任务
            val context = chatHistoryDialog.context
            // When the dialog's context is not a FragmentActivity, confirming deletes nothing.
            if (context is FragmentActivity) {
                // Running in lifecycleScope means the delete job is cancelled if the activity is
                // destroyed.
                context.lifecycleScope.launch {
                    chatHistoryDialog.ChoiceRecordDeleteJob(
                        adapterPosition,
                        chatRecordPosition,
                        conversationId
                    )
                }
            }
        }

        // 删除确认标题
        confirmEditDialog.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))

        // 删除确认提示内容
        confirmEditDialog.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_history))

        // 显示对话框
        confirmEditDialog.show()
    }
}
