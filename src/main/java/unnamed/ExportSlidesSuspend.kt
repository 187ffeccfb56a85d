/*
 * Runs one slides export and turns its result into feedback on the sheet. IMAGES goes through
 * exportImages and every other format through exportFile. After the suspension, the scope and the
 * view binding are checked again before any UI is touched. Success sends an analytics event, shows
 * the output path and dismisses the sheet. Failure resets the progress and usually shows a toast.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 按 [format] 导出，成功时上报、提示并关闭 [sheet]；失败时提示并重置进度。
 */
internal suspend fun SlidesExportSheet.exportSlidesSuspend(
    scope: CoroutineScope,
    sheet: SlidesExportSheet,
    context: Context,
    doc: SlidesDoc,
    pptId: String,
    format: ExportFormat,
    exportType: ExportType
) {
        val result = when (format) {
            ExportFormat.IMAGES -> sheet.exportImages(context, doc, pptId)
            else -> sheet.exportFile(context, format, exportType, pptId)
        }
        // 协程已取消或 sheet 视图已销毁时不再更新界面
            if (!scope.isScopeActive()) return
        if (sheet.binding == null) return

            // This is cleared only after both checks pass, so the early returns above leave it
            // unchanged.
            sheet.isExporting = false
            when (result) {
                is ExportSuccess -> {
                    Analytics.trackEventWithDefaults(
                        "aippt_export_success",
                        mapOf("task_id" to sheet.pptId, "export_type" to exportType.name.lowercase()),
                        0,
                        4
                    )
                    ToastUtil.showMessage(sheet.getString(R.string.aippt_export_success, result.displayPath))
                    sheet.dismissAllowingStateLoss()
                }
                is ExportFailure -> {
                    // A cancelled export only resets the progress: nothing is logged and no toast
                    // is shown.
                    if (result.cause is CancellationException) {
                        sheet.updateProgress(0, false)
                        return
                    }
                    LogHelper.w("SlidesExportSheet", "export failed format=$format pptId=${sheet.pptId} err=${result.cause}")
                    // A SlidesApiException with code 9019 shows no toast. Any other code, or an
                    // exception of any other type, shows the generic failure toast.
                    val e = result.cause
                    (e as? SlidesApiException)?.let { if (it.code != 9019) ToastUtil.showResource(R.string.aippt_export_failed) }
                        ?: ToastUtil.showResource(R.string.aippt_export_failed)
                    sheet.updateProgress(0, false)
                }
                else -> Unit
            }
}
