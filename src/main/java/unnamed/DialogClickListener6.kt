/*
 * Handles clicks for an AiPptExportDialog, and the actionId fixed at construction picks the
 * action: close with a tracked event, start an export in one of three formats, or enter or leave
 * editing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog

class DialogClickListener6(val dialog: AiPptExportDialog, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.actionId) {
            0 -> {
                // The close event name depends on whether an export is still running when the
                // close is clicked.
                if (this.dialog.exporting) {
                    Analytics.trackEventWithDefaults("pptexport_dtime_close_click", null, 0, 6)
                } else {
                    Analytics.trackEventWithDefaults("pptexport_close_click", null, 0, 6)
                }
                this.dialog.dismissAllowingStateLoss()
            }

            1 -> {
                this.dialog.startExport(DownloadFormat.PPTX)
            }

            2 -> {
                this.dialog.startExport(DownloadFormat.PDF)
            }

            3 -> {
                this.dialog.startExport(DownloadFormat.LONG_IMAGE)
            }

            4 -> {
                this.dialog.startEditing()
            }

            // Unlike action 4, this starts editing only when the dialog is not already editing.
            5 -> {
                if (!this.dialog.editing) {
                    this.dialog.startEditing()
                }
            }

            6 -> {
                Analytics.trackEventWithDefaults("pptexport_editsave_click", null, 0, 6)
                this.dialog.stopEditing(true)
            }

            else -> {
                // Any other actionId, such as 7, leaves editing with false, whereas action 6
                // passes true after tracking the save.
                this.dialog.stopEditing(false)
            }
        }
    }
}
