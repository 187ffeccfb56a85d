/*
 * Suspends on the sheet's fetchSelectedTemplate and returns its result.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

internal class SlidesTemplateContinuation(
    private val sheet: SlidesTemplateSheet
) {
    suspend fun run() = sheet.fetchSelectedTemplate()
}
