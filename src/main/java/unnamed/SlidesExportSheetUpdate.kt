/*
 * Forwards a frame index unchanged to the export sheet's updateFrame.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

/**
 * 将索引交给导出底部面板处理。
 *
 * @param frameIndex 传给面板的索引
 */
private suspend fun SlidesExportSheet.updateExportSheet(frameIndex: Int) {
    updateFrame(frameIndex)
}
