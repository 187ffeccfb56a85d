/*
 * Runs an AI PPT export and reports the outcome through the dialog. For LONG_IMAGE, the task's
 * pagesJson is parsed and the pages are stitched by PageStitchSuspendLambda on the IO dispatcher.
 * Every other format goes to PptExportCoroutine with the remote repository and taskId, also on IO.
 * Once the work returns, the exporting flag is cleared. A UriSuccessResult tracks an analytics
 * event, toasts the path and dismisses the dialog; a FailureResult logs the error, toasts and
 * resets the dialog's export state.
 */
package unnamed

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.withContext

class AiPptExportCoroutine(
    val exportType: DownloadFormat,
    val dialog: AiPptExportDialog,
    val task: PptTaskEntity,
    val context: Context,
    val outputName: String,
    val options: ProgressCallback,
) {

    suspend fun run() {
        val wm = if (exportType == DownloadFormat.LONG_IMAGE) {
            val rawPages = task.pagesJson
            val pages = when {
                // A blank pagesJson becomes an empty list without parsing.
                rawPages.isBlank() -> emptyList()
                else -> runCatching {
                    AiPptExportDialog.gson.fromJson<List<PptPage>>(
                        rawPages,
                        object : TypeToken<List<PptPage>>() {}.type,
                    ) ?: emptyList()
                }.onFailure { err ->
                    LogHelper.w("AiPptExportDialog", "parsePagesFromEntity failed taskId=${task.taskId} err=$err")
                }.getOrElse { emptyList() }
            }

            // With no pages, nothing runs on IO; the failure result goes straight to the handling
            // below.
            if (pages.isEmpty()) {
                FailureResult(IllegalStateException("no pages for long image"))
            } else {
                val context = context
                val options = options
                val outputName = outputName
                withContext(AppDispatchers.IO) {
                    PageStitchSuspendLambda(
                        context,
                        options,
                        outputName,
                        pages,
                    ).run()
                }
            }
        } else {
            val context = context
            val exportType = exportType
            val options = options
            val repository = AiPptRemoteRepository
            val taskId = task.taskId
            val outputName = outputName
            withContext(AppDispatchers.IO) {
                PptExportCoroutine(
                    context,
                    exportType,
                    options,
                    repository,
                    taskId,
                    outputName,
                ).run()
            }
        }

        // This is cleared before the result is inspected, so success and failure both leave the
        // dialog not exporting. It runs after withContext has resumed on the caller's dispatcher.
        dialog.exporting = false

        when (wm) {
            is UriSuccessResult -> {
                Analytics.trackEvent(
                    "aippt_export_success",
                    mapOf(
                        "task_id" to dialog.taskId,
                        "export_type" to exportType.name.lowercase(),
                    ),
                )
                ToastUtils2.showMessage(dialog.getString(R.string.aippt_export_success, wm.displayPath))
                dialog.dismissAllowingStateLoss()
            }

            is FailureResult -> {
                LogHelper.w(
                    "AiPptExportDialog",
                    "export failed type=$exportType taskId=${dialog.taskId} err=${wm.error}",
                )
                ToastUtils2.showResource(R.string.aippt_export_failed)
                dialog.setExportState(0, false)
            }
        }
    }
}
