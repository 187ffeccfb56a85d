/*
 * Acts as the click callback for a BottomActionDialog menu and picks its behaviour from a fixed
 * id: 0 dismisses, 1 opens a delete confirmation, 2 opens a report dialog for the dialog's chat
 * content, and 3 runs the more-action hook and then dismisses. Any id outside 0..3 treats the
 * value as the ConfirmEditDialog and passes it to onDeleteConfirm, and id 1 creates an instance
 * with id 4 for exactly that path.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ImageReportBodyBean

/**
 * 底部弹框菜单列表按钮点击监听
 */
class DialogClickAction(val dialog: BottomActionDialog, val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // For ids 0 to 3 the value must be a View, or the cast below throws.
        if (id !in 0..3) {
            // 删除确认弹框的回调
            val confirmEditDialog = value as ConfirmEditDialog
            dialog.onDeleteConfirm?.invoke(dialog, confirmEditDialog)
            return
        }
        // 执行 点击操作
        onClick(value as View)
    }

    fun onClick(view: View) {
        when (id) {
            0 ->{
                // 取消
                dialog.dismiss()
            }
            1 ->{
                // 删除确认
                // The confirm callback is handed the confirm dialog itself, which it closes.
                lateinit var confirmEditDialog: ConfirmEditDialog
                // lateinit lets the lambda refer to the dialog before its constructor returns; the
                // variable is assigned before the dialog is shown, so it is set before the confirm
                // callback can run.
                confirmEditDialog = ConfirmEditDialog(dialog.context) { DialogClickAction(dialog, 4).invoke(confirmEditDialog) }
                confirmEditDialog.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))
                confirmEditDialog.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_content))
                confirmEditDialog.show()
            }
            2 ->{
                // 举报
                val content = ImageReportBodyBean().apply {
                    val chatContent = dialog.chatContent
                    // The ids are turned into strings to fit the report body's fields.
                    taskId = chatContent.taskId.toString()
                    batchId = chatContent.batchId.toString()
                    modelCode = chatContent.model
                }
                ReportDialog(dialog.context,content).show()
            }
            else ->{
                dialog.onMoreAction?.invoke()
                dialog.dismiss()
            }
        }
    }
}
