package unnamed

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A tip dialog with a title, a message and two buttons: the confirm button runs onConfirm, and the
 * dialog's dismissal (by either button or by cancelling) runs onDismiss.
 */
fun WebNavigator.showConfirmDialog(
    context: Context,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes confirmRes: Int,
    @StringRes cancelRes: Int,
    onConfirm: () -> Any?,
    onDismiss: () -> Any?,
) {
    AlertDialog.Builder(context)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(confirmRes) { _, _ -> onConfirm() }
        .setNegativeButton(cancelRes, null)
        .setOnDismissListener { onDismiss() }
        .show()
}
