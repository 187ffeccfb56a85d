/*
 * Exports a PPT task to a file in order: check that the format has a remote export type and the
 * task id isn't blank, preflight editable PPTX, request the export, poll while the server is
 * unfinished, then download from the returned URL. Each check here reports failure as a
 * DownloadOutcome.Failure with its own message, not by throwing. The optional progress callback is
 * passed to every manager call so they report later progress.
 */
package unnamed

import android.content.Context
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Requests a remote export of a PPT task, polls it when needed and downloads the result.
 */
class PptExportCoroutine(
    exportTpType: DownloadFormat,
    taskId: String,
    callback: ProgressCallback?,
    context: Context,
    aiPptRemoteRepository: AiPptRepository,
    ticket: String,
) {
    private val exportTpType = exportTpType
    private val taskId = taskId
    private val progressCallback = callback
    private val context = context
    private val aiPptRemoteRepository = aiPptRemoteRepository
    private val ticket = ticket
    suspend operator fun invoke(scope: CoroutineScope): DownloadOutcome {
        val apiType = exportTpType.apiExportType ?: return DownloadOutcome.Failure(
            IllegalArgumentException("export type ${exportTpType.name} has no remote apiExportType")
        )
        if (taskId.isBlank()) {
            return DownloadOutcome.Failure(IllegalArgumentException("empty taskId"))
        }
        // Reports progress 5 before any network work starts.
        progressCallback?.onProgressChanged(5)
        if (apiType == "editable_pptx") {
            val preflight = PptExportManager.preflightEditablePptx(
                context = context,
                api = aiPptRemoteRepository,
                taskId = taskId,
                exportType = exportTpType,
                ticket = ticket,
                callback = progressCallback,
            )
            // A non-null preflight outcome ends the export with that result, and null lets the
            // normal export request go ahead.
            if (preflight != null) return preflight
        }
        // runCatching turns any exception from the request into null, which is then reported as a
        // generic request failure.
        val exportResp = runCatching {
            aiPptRemoteRepository.exportPpt(taskId, apiType)
        }.getOrNull()
        if (exportResp == null) {
            return DownloadOutcome.Failure(IllegalStateException("export request failed"))
        }
        // A completed response is used as is, one needing polling is replaced by the polled result
        // (null means timeout or failure), and any other status is logged and rejected.
        val resolvedResp = when {
            exportResp.isCompleted -> exportResp
            exportResp.needsPolling() -> {
                PptExportManager.pollExportTask(
                    api = aiPptRemoteRepository,
                    taskId = taskId,
                    exportType = apiType,
                    exportTaskId = exportResp.exportTaskId,
                    callback = progressCallback,
                ) ?: return DownloadOutcome.Failure(
                    IllegalStateException("export polling timeout or failed")
                )
            }

            else -> {
                LogHelper.w(
                    "PptExportManager",
                    "exportPpt unexpected status='${exportResp.status}' downloadUrl='${exportResp.downloadUrl}' exportTaskId='${exportResp.exportTaskId}' taskId=$taskId"
                )
                return DownloadOutcome.Failure(
                    IllegalStateException("export unsupported status: ${exportResp.status}")
                )
            }
        }
        // Both the direct and polled paths must yield a non-blank URL before downloading.
        val url = resolvedResp.downloadUrl
        if (url.isBlank()) {
            return DownloadOutcome.Failure(IllegalStateException("export downloadUrl blank"))
        }
        return PptExportManager.downloadFile(
            context = context,
            url = url,
            ticket = ticket,
            exportType = exportTpType,
            callback = progressCallback,
        )
    }
}
