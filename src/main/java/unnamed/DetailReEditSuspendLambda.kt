package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

/**
 * Coroutine body that awaits the dialog's suspending [DetailReEditDialog.loadDetail].
 */
fun extractItemBase(dialog: DetailReEditDialog): suspend TaskScope.() -> Unit = {
    dialog.loadDetail()
}
