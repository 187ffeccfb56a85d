/*
 * Suspending callable that asks the export sheet to export the page at the stored index.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlinx.coroutines.CoroutineScope

class SlidesExportTask(private val sheet: SlidesExportSheet, private val pageIndex: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        sheet.exportPage(pageIndex)
    }
}
