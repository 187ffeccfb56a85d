package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A hint with a title and a message, a confirm button and an optional help button; each button
 * closes the hint and then runs its action.
 */
class HintDialog(private val context: Context) {
    private var title: CharSequence = ""
    private var content: CharSequence = ""
    private var confirmText: CharSequence? = null
    private var onConfirm: (() -> Unit)? = null
    private var helpText: CharSequence? = null
    private var onHelp: (() -> Unit)? = null

    fun bindContent(title: CharSequence, content: CharSequence) {
        this.title = title
        this.content = content
    }

    fun setConfirmButton(text: CharSequence, action: (() -> Unit)?) {
        confirmText = text
        onConfirm = action
    }

    fun setHelpButton(text: CharSequence, action: () -> Unit) {
        helpText = text
        onHelp = action
    }

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(confirmText ?: context.getString(android.R.string.ok)) { _, _ -> onConfirm?.invoke() }
        helpText?.let { text -> builder.setNeutralButton(text) { _, _ -> onHelp?.invoke() } }
        builder.show()
    }
}
