/*
 * Sends SlidesExportSheet a progress value scaled from position out of total, starting at 5; both
 * mode branches compute it identically.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlin.jvm.internal.Lambda
import kotlin.ranges.coerceAtLeast

class ExportProgressLambda(
    private val sheet: SlidesExportSheet,
    private val mode: Int
) : Lambda<Unit>(2), Function2<Int, Int, Unit> {

    private fun updateProgress(
        position: Int,
        total: Int
    ) {
        when (mode) {
            0 -> {
                // Integer division: position 3 of total 10 gives 5 + 75 / 10 = 12, position equal
                // to total gives 30, and a total of 0 is treated as 1.
                val progress = 5 + (position * 25) / total.coerceAtLeast(1)
                sheet.updateExportProgress(progress)
            }
            else -> {
                val progress = 5 + (position * 25) / total.coerceAtLeast(1)
                sheet.updateExportProgress(progress)
            }
        }
    }

    override fun invoke(
        position: Int,
        total: Int
    ) = updateProgress(position, total)
}
