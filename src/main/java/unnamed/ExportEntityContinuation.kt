/*
 * Loads the export dialog's task record by task id on the IO dispatcher, then either stores and
 * binds it or, when no row exists, logs a warning, shows a failure toast and closes.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AiPptExportDialog.loadTaskEntity() {
    val entity: PptTaskEntity? = withContext(Dispatchers.IO) {
        pageDecoration().getKmzsTaskDao().getByTaskId(taskId)
    }
    if (entity == null) {
        LogHelper.w(
            "AiPptExportDialog",
            "loadEntity failed: not in memory nor DB, taskId=$taskId"
        )
        ToastUtils2.showResource(R.string.string_request_failed)
        // The state-loss variant lets the dialog close even after its host has saved state.
        dismissAllowingStateLoss()
        return
    }
    taskEntity = entity
    bindTaskEntity(entity)
}
