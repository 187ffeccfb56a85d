/*
 * Looks up this dialog's export task by taskId through currentFileDao.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog

internal suspend inline fun AiPptExportDialog.exportDialogSuspend() =
    UserDbManager.currentFileDao.findTaskById(taskId)
