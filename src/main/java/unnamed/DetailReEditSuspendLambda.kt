package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that awaits the dialog's suspending [DetailReEditDialog.loadDetail].
 */
fun extractItemBase(dialog: DetailReEditDialog): suspend CoroutineScope.() -> Unit = {
    dialog.loadDetail()
}
