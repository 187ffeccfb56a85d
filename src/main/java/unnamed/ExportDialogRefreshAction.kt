/*
 * Passes the action code unchanged to the export dialog's refresh.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog

fun refreshExportDialog(dialog: AiPptExportDialog, action: Int) {
    dialog.refresh(action)
}
