/*
 * Loads one page of up to 20 system image templates for SlidesTemplateSheet, filtered by its
 * keyword and category, and appends them to the sheet's list. Blank filters are sent as null, and
 * a fetch that throws counts as a failed request.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import kotlinx.coroutines.CoroutineScope

class TemplateLoadLambda(private val sheet: SlidesTemplateSheet) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val keyword = sheet.keyword.ifBlank { null }
        val category = sheet.category.ifBlank { null }
        val template = runCatching {
            sheet.repository.fetchTemplates(
                "SYSTEM_IMAGE",
                20,
                sheet.pageOffset,
                null,
                null,
                null,
                null,
                keyword,
                category
            )
        }.getOrNull()
        // Cleared before the binding check, so the flag resets even when the view is gone or the
        // request failed.
        sheet.libraryLoaded = false
        if (sheet.binding == null) return
        if (template == null) {
            ToastUtils2.showResource(R.string.string_request_failed)
            return
        }
        val loadedTemplates = template.data.orEmpty()
        sheet.loadingViews.addAll(loadedTemplates)
        // The offset grows by the count received, so the next call asks for the following page;
        // hasNext decides whether auto-loading goes on.
        sheet.pageOffset += loadedTemplates.size
        sheet.autoLoadEnabled = template.hasNext
        sheet.applyPreselection(loadedTemplates)
        // A copy is submitted so the adapter's list is a separate object from the mutable
        // loadingViews.
        sheet.libraryAdapter.submitList(sheet.loadingViews.toList())
    }
}
