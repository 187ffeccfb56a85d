/*
 * Handles two input-area callbacks, chosen by kind. Kind 0 opens the file popup anchored at a
 * view, picking the popup type from the choice-enabled flag and a layout number. Any other kind
 * casts its arguments and then uploads the pending files. Both arguments arrive untyped, so a
 * caller passing other types gets a ClassCastException.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.widget.CommInputView

/**
 * 输入区事件处理
 * - 0: 打开文件入口弹窗
 * - 其余: 选择文件后调用 [CommInputView.uploadPendingFiles]
 */
internal class CommInputFileClickHandler(
    private val inputView: CommInputView,
    private val kind: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) { 0 -> { val anchor = p1 as View

                val layout = (p2 as Number).toInt()
                // The onChoiceFileClick callback runs before the popup type is set, and is skipped
                // when it is null.
                inputView.onChoiceFileClick?.invoke()
                // The popup type is 2 when file choice is disabled or the layout is 1, 3 when the
                // layout is 2, and 1 otherwise. For example, choice enabled with layout 5 gives 1.
                inputView.mShowFilePopupType = when {
                    !inputView.mChoiceFileEnable -> {
                        2
                    }
                    layout != 1 -> {
                        if (layout == 2) 3
                        else 1
                    }
                    else -> {
                        2
                    }
                }
                inputView.showFilePopup(anchor, null)
            } else -> { (p1 as Number).toInt()
                p2 as HomeFileBean
                CommInputView.uploadPendingFiles(inputView)
            } }
    }
}
