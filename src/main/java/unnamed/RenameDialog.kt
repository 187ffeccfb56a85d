package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.R

/**
 * Asks for a new title in a one-line input; confirming hands the trimmed text to [onTitle], and
 * cancelling does nothing.
 */
class RenameDialog(context: Context, private val onTitle: (Any?) -> Unit) {
    private val input = AppCompatEditText(context).apply { setSingleLine() }

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.str_carry_talent_rename)
        .setView(input)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ -> onTitle(input.text?.toString().orEmpty().trim()) }
        .create()

    fun show() = dialog.show()
}
