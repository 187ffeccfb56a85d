/*
 * Converts download byte counts into a percentage and launches an update on the export sheet's
 * lifecycle scope. Mode 0 passes the value to ClampQualityLambda, and any other mode passes the
 * raw percentage to SlidesExportLambda.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

private class ExportProgressListener(
    private val sheet: SlidesExportSheet,
    private val mode: Int
) : DownloadProgressListener {
    override fun onProgress(bytesRead: Long, contentLength: Long) {
        when (mode) {
            0 -> {
                // A zero or negative length is skipped, so no division by zero happens.
                if (contentLength > 0) {
                    val rawPct = (bytesRead * 100 / contentLength).toInt().coerceIn(0, 100)
                    // 映射到 30..100 区间
                    val pct = 30 + rawPct * 70 / 100
                    CoroutineLauncher.launch(sheet.lifecycleScope, null, null, ClampQualityLambda(sheet, pct), 3)
                }
            }
            else -> {
                if (contentLength > 0) {
                    val rawPct = (bytesRead * 100 / contentLength).toInt().coerceIn(0, 100)
                    CoroutineLauncher.launch(sheet.lifecycleScope, null, null, SlidesExportLambda(sheet, rawPct), 3)
                }
            }
        }
    }
}
