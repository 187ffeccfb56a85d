/*
 * Gives one editor-action listener to several screens. kind decides which type target is cast to
 * and which IME action it reacts to. Search actions hide the keyboard, and for the history dialog
 * they also start a load. Done or send actions call the target's own commit method. Returning true
 * tells the TextView the action was handled, and false leaves default handling in place.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

/**
 * target must match kind, or the cast throws. Any kind other than 0 to 5 is treated as an
 * EditNameDialog.
 */
class EditorActionHandler(private val kind: Int, private val target: Any) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val dialog = target as ChatHistoryDialog
                // A search action is reported as handled even when the dialog's context is not a
                // FragmentActivity, in which case nothing else happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (dialog.context is FragmentActivity) {
                        // 搜索时收起键盘
                        dialog.window?.let { window ->
                            val controller: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
                            // The keyboard is hidden through the dialog's own window, because the
                            // dialog does not share the activity's window.
                            controller.hide(WindowInsetsCompat.Type.ime())
                        }
                        // The history load starts after the keyboard is hidden.
                        dialog.launchHistoryLoad()
                    }
                    return true
                }
                return false
            }
            1 -> {
                val dialog = target as AiPptExportDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The true argument is passed through to stopEditing.
                    dialog.stopEditing(true)
                    return true
                }
                return false
            }
            2 -> {
                val sheet = target as ChatHistoryBottomSheet
                val binding = sheet.binding
                // Actions other than search fall through to the TextView's default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                // Focus is cleared before the keyboard is hidden. A null binding skips this step
                // without failing.
                binding?.inputEdit?.clearFocus()
                sheet.dialog?.window?.let { window ->
                    val controller: WindowInsetsControllerCompat =
                        WindowCompat.getInsetsController(window, window.decorView)
                    controller.hide(WindowInsetsCompat.Type.ime())
                }
                return true
            }
            3 -> {
                val inputView = target as SlidesDocInputView
                // Only the send action submits. Done or search return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    inputView.onSendClicked()
                    return true
                }
                return false
            }
            4 -> {
                val sheet = target as SlidesExportSheet
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done closes the export sheet with an animation.
                    sheet.dismissWithAnimation(true)
                    return true
                }
                return false
            }
            5 -> {
                val sheet = target as SlidesHistorySheet
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false

                // Unlike kind 2, a null binding throws here.
                sheet.binding!!.editSearch.clearFocus()
                sheet.dialog?.window?.let { window ->
                    val controller: WindowInsetsControllerCompat =
                        WindowCompat.getInsetsController(window, window.decorView)
                    controller.hide(WindowInsetsCompat.Type.ime())
                }
                return true
            }
            else -> {
                val dialog = target as EditNameDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done submits the entered name, and any other action is left to the TextView.
                    dialog.submitName()
                    return true
                }
                return false
            }
        }
    }
}
