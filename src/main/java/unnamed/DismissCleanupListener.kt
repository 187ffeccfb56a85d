/*
 * One dismiss listener serves three cases chosen by kind. For 0 and 1 it clears the owner's
 * confirmDialog only if that field still points at the dismissed dialog. For any other kind it
 * cancels the report dialog's scope and detaches the text watcher from its input field.
 */
package unnamed

import android.content.DialogInterface
import android.text.TextWatcher

class DismissCleanupListener(private val kind: Int, private val owner: Any, private val target: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val vm = owner as AiHostViewModel
                val dlg = target as AipptConfirmDialogHost
                // The identity check leaves alone a newer dialog that was already assigned before
                // this one finished dismissing.
                if (vm.confirmDialog === dlg) {
                    vm.confirmDialog = null
                }
            }
            1 -> {
                val fragment = owner as ClawFragment
                val dlg = target as ConfirmDialog
                if (fragment.confirmDialog === dlg) {
                    fragment.confirmDialog = null
                }
            }
            else -> {
                val dialog = owner as ReportDialog
                val watcher = target as TextWatcher
                ScopeFactory.cancelScope(dialog.scope)
                dialog.getBinding().inputEdit.removeTextChangedListener(watcher)
            }
        }
    }
}
