/*
 * Collects the video model dialog's event flow into an EventCollectorAction built from the re-edit
 * dialog and 1.
 */
package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

class ReEditCollector(
    private val videoModelDialog: SelectVideoModelDialog,
    private val dialog: DetailReEditDialog,
) {
    suspend fun collect() {
        videoModelDialog.eventFlow.flow.collect(
            EventCollectorAction(dialog, 1)
        )
    }
}
