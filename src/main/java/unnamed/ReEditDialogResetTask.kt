/*
 * Runnable that resets save-related flags on a DetailReEditDialog, but only if savedScrollY still
 * equals expectedId when it runs. The two public constructors differ only in parameter order, and
 * that order sets the mode: (Int, dialog) gives 0 and (dialog, Int) gives 1.
 */
package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

class ReEditDialogResetTask private constructor(
    private val mode: Int,
    private val dialog: DetailReEditDialog,
    private val expectedId: Int,
) : Runnable {

    constructor(expectedId: Int, dialog: DetailReEditDialog) : this(0, dialog, expectedId)
    constructor(dialog: DetailReEditDialog, expectedId: Int) : this(1, dialog, expectedId)

    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 clears only dismissQueuedAfterSave, and leaves it alone if the dialog was
                // stopped.
                if (expectedId == dialog.savedScrollY && !dialog.wasStopped) {
                    dialog.dismissQueuedAfterSave = false
                }
            }

            else -> {
                if (expectedId == dialog.savedScrollY) {
                    // pendingHide is read before it is cleared, so its earlier value still decides
                    // whether dismissPending is reset.
                    val shouldDismiss = dialog.pendingHide
                    dialog.dismissQueuedAfterSave = false
                    dialog.wasStopped = false
                    dialog.pendingHide = false
                    if (shouldDismiss) {
                        dialog.dismissPending = false
                    }
                }
            }
        }
    }
}
