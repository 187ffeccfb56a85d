/*
 * One callback class serves several roles for the history bottom sheet, chosen by kind. Kinds 0
 * and 1 handle view clicks: kind 0 dismisses the sheet and kind 1 sets the shared history mode to
 * 0. Higher kinds take a nullable Boolean: kind 2 swaps visibility between the text view and the
 * edit text, and any other kind dismisses the sheet when the value is true.
 */
package unnamed

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Click and mode-change callbacks for [ChatHistoryBottomSheet].
 */
class ChatHistorySheetLambda(
    private val sheet: ChatHistoryBottomSheet,
    private val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * The argument's type must match the kind; a mismatched argument throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> onClick(p1 as View)
            else -> onModeChanged(p1 as Boolean?)
        }
    }

    private fun onClick(view: View) {
        when (kind) {
            0 -> sheet.dismissAllowingStateLoss()
            else -> {
                val defaultCode = ChatHistoryBottomSheet.defaultCode
                val value = sheet.sharedViewModel.value as SharedHistoryState
                value.mode.value = 0
            }
        }
    }

    private fun onModeChanged(b: Boolean?) {
        when (kind) {
            2 -> {
                val areEqual = b == true
                // 0 and 8 are View.VISIBLE and View.GONE: true shows the text view and hides the
                // edit text, while false or null does the reverse.
                val textView = sheet.binding?.textView as AppCompatTextView?
                textView?.visibility = if (areEqual) 0 else 8

                val view = sheet.binding?.editText as EditText?
                view?.visibility = if (!areEqual) {
                    0
                } else {
                    8
                }

                // Focus is cleared only when the edit text becomes hidden.
                if (areEqual) {
                    (sheet.binding?.editText as EditText?)?.clearFocus()
                }
            }

            else -> if (b == true) sheet.dismissAllowingStateLoss()
        }
    }
}
