package unnamed

import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/** The prompt input of the agent page, under the name its voice input reads. */
val AgentSessionBinding.input: AppCompatEditText get() = edInput

/** The page's root, which holds the voice input panel over the page. */
val AgentSessionBinding.asrContainer: ViewGroup get() = rootView as ViewGroup

/** The voice panel's action listener (kind 0: the agent page's panel), under the name the agent page uses. */
typealias AsrActionListener = ActionDispatcher

/** [VoiceAsrView.setDismissListener] for handlers that return a value. */
fun VoiceAsrView.setDismissListener(listener: () -> Any?) = setDismissListener { listener() }

/** Turns the back handler on or off, for callers that call it as a setter. */
fun OnBackPressedCallback.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/** The photo permissions with partial photo access (API 34 and up) added. */
fun Array<String>.r(): Array<String> = this + "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"

/** [ConfirmDialogs.showConfirmDialog] for handlers that return a value. */
fun ConfirmDialogs.showConfirmDialog(context: android.content.Context?, @StringRes leftTextRes: Int, @StringRes rightTextRes: Int, onLeftClick: () -> Any?, onRightClick: () -> Any?) =
    showConfirmDialog(context, leftTextRes, rightTextRes, { onLeftClick() }, { onRightClick() })
