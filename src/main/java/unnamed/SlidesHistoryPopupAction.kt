/*
 * Handles callbacks for one history session, and variant picks the role: variants 0 and 1 take a
 * PopupWindow menu click, and any other variant takes the title string from the rename dialog.
 * Variant 0 sends the session id to confirmDelete. Variant 1 opens a RenameDialog whose callback
 * is a new variant-2 instance, so the entered title comes back through invoke.
 */
package unnamed

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import kotlinx.coroutines.launch

/**
 * 历史条目的回调：variant 0/1 处理弹窗菜单点击，其余处理标题输入对话框返回的标题。
 */
class SlidesHistoryPopupAction(
    val sheet: SlidesHistorySheet,
    val session: SessionEntity,
    val variant: Int,
) : (Any?) -> Unit {

    /**
     * Variant 0 asks to confirm, then deletes the session. Any other variant opens the rename dialog.
     */
    fun onPopupItemSelected(it: PopupWindow) {
        when (variant) {
            0 -> {
                it.dismiss()
                SlidesHistorySheet.confirmDelete(sheet, listOf(session.id))
            }
            else -> {
                it.dismiss()
                val context = sheet.requireContext()
                // Variant 2 makes the new instance's invoke take the String branch, so the same
                // session gets renamed.
                RenameDialog(context, SlidesHistoryPopupAction(sheet, session, 2)).show()
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> onPopupItemSelected(p1 as PopupWindow)
            1 -> onPopupItemSelected(p1 as PopupWindow)
            else -> {
                val title = p1 as String
                // The rename runs in the sheet's view lifecycle scope, so it is cancelled if that
                // view is destroyed first.
                sheet.viewLifecycleOwner.lifecycleScope.launch {
                    renameSession(sheet, session, title)
                }
            }
        }
    }
}
