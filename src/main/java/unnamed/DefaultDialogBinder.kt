package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A confirm dialog with a title, two message lines and three buttons: confirm, cancel (the
 * second action) and close.
 */
class DefaultDialogBinder(
    private val title: String,
    private val line1: String,
    private val line2: String,
    private val confirmText: String,
    private val cancelText: String,
    private val closeText: String,
    private val useConfirmButtonStyle: Boolean = false,
    private val onCancel: () -> Unit = {},
    private val onConfirm: () -> Unit = {},
    private val onClose: () -> Unit = {},
) {
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(listOf(line1, line2).filter { it.isNotBlank() }.joinToString("\n"))
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .setNegativeButton(cancelText) { _, _ -> onCancel() }
            .setNeutralButton(closeText) { _, _ -> onClose() }
            .create()
        dialog.show()
        if (useConfirmButtonStyle) {
            // The confirm button takes the app's accent colour.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(androidx.core.content.ContextCompat.getColor(context, com.solrodor.kmzs.R.color.theme))
        }
    }
}
