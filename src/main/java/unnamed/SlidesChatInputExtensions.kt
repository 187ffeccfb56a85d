package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.launch

// CommInputView's settings under the setter names the slides chat (SlidesChatFragment) calls.

/** The text field, under its short name. */
val CommInputBinding.b get() = edInput

/** The chat bar's input, text field and binding under the names SlidesChatClickListener reads. */
val ChatBinding.inputView: CommInputView get() = commInputView
val CommInputView.binding: CommInputBinding get() = viewBinding
val CommInputBinding.editText get() = edInput

/** The slides chat's allowed upload types (the shared document types). */
typealias SlidesFileTypes = AllowedFileTypes

val AllowedFileTypes.allowedExtensions: Set<String> get() = extensions

val AllowedFileTypes.allowedMimeTypes: Array<String> get() = mimeTypes

/** Drops the input's focus and closes the keyboard. */
fun CommInputView.clearFocusAndHideKeyboard() {
    viewBinding.edInput.clearFocus()
    hideIme()
}

fun CommInputView.setMIsShowAddFileIcon(show: Boolean) {
    mIsShowAddFileIcon = show
}

fun CommInputView.setMChoiceFileEnable(enabled: Boolean) {
    mChoiceFileEnable = enabled
}

fun CommInputView.setAllowedFileExtensions(extensions: Set<String>) {
    allowedFileExtensions = extensions
}

fun CommInputView.setAllowedFileMimeTypes(mimeTypes: Array<String>) {
    allowedFileMimeTypes = mimeTypes
}

fun CommInputView.setSubmitAssert(assert: SubmitAssert) {
    submitAssert = assert
}

/** Replaces the input's text and puts the cursor at its end. */
fun CommInputView.setInputContent(text: String) {
    viewBinding.edInput.setText(text)
    viewBinding.edInput.setSelection(text.length)
}

/** Puts [view] into the shortcut area above the input (with the divider when [show]); null empties it. */
fun CommInputView.attachShortcutView(view: View?, show: Boolean) {
    setShortcutView(view, show)
}

/** The submitted text, under the name the slides chat reads. */
internal val SubmitAction.content: String get() = prompt

/** The submitted files, under the name the slides chat reads. */
internal val SubmitAction.mRefFiles: List<HomeFileBean> get() = refers

/**
 * Binds the input to [fragment] for a page that takes its sends in one callback: the voice panel
 * opens over the page's root view, and every submitted input goes to [onSubmit] as its first
 * argument (the callback's other five are not filled by the input) while the page's view lives.
 */
internal fun CommInputView.bindFragment(
    fragment: Fragment,
    source: String,
    onSubmit: (SubmitAction, Any?, Any?, Any?, Any?, Any?) -> Unit,
) {
    bindFragment(fragment, source) { panel: VoiceAsrView -> (fragment.view as? ViewGroup)?.addView(panel) }
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        eventFlow.collect { action -> onSubmit(action, null, null, null, null, null) }
    }
}
