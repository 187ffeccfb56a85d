package unnamed

import android.view.View
import com.base.subscribe.module.notice.MemberNoticeActivity
import com.solrodor.kmzs.business.aippt.view.PptParamsBar
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputBar

// Moved out of ClickRouter: kinds 1, 15, 17 and 28, which no file constructs; they need
// MemberNoticeActivity, ActionCallback, PptParamsBar (classes no file holds) and the private
// SlidesDocInputBar.inputField. Kept here unchanged, out of the build.
object ClickRouterUnwired {

    fun onClick(kind: Int, target: Any?, v: View?) {
        when (kind) {
            1 -> MemberNoticeActivity.onBackClick(target as MemberNoticeActivity, v)
            15 -> {
                (target as ChatHistoryDialog).let { dialog ->
                    val callback = ActionCallback(dialog, 1)
                    ActionDialog(dialog.context, callback, 2).show()
                }
            }
            17 -> {
                (target as PptParamsBar).let { bar ->
                    bar.onCloseClick?.invoke()
                }
            }
            28 -> {
                (target as SlidesDocInputBar).let { bar ->
                    val text = bar.inputField.text?.toString()?.trim().orEmpty()
                    if (text.isNotEmpty()) {
                        bar.onSend?.invoke(text)
                        // The field is cleared only after the callback has received the text.
                        bar.inputField.setText("")
                    }
                }
            }
        }
    }
}
