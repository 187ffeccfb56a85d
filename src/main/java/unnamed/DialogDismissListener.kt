package unnamed

import android.content.DialogInterface

class DialogDismissListener(
    private val owner: ClawWorkbenchFragment,
    private val kind: Int,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        // Kind 0 clears dialog. Any other value clears pendingDialog.
        when (kind) {
            0 -> {
                owner.dialog = null
            }
            else -> owner.pendingDialog = null
        }
    }
}
