/*
 * Suspending block that clamps the stored quality before handing it to the sheet.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

import kotlinx.coroutines.CoroutineScope

internal class ClampQualityLambda(
    private val sheet: SlidesExportSheet,
    private val quality: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both bounds are inclusive, so 10 becomes 30 and 150 becomes 100.
        val clamped = quality.coerceIn(30, 100)
        sheet.updateQuality(clamped)
    }
}
