/*
 * Fills a template sheet's user image and text lists, and sometimes its library, from one overview
 * fetch. A failed fetch gives null and falls through to loadTemplates and resetLibrary.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

internal suspend fun SlidesTemplateSheet.loadTemplateSheet() {
    val overview = runCatching { AppModules.templateRepository.fetchTemplateOverview() }.getOrNull()
    // Checked after the fetch, so a sheet whose binding became null meanwhile is left unchanged.
    if (binding == null) return

    if (overview != null) {
        // Each user list keeps at most the first 10 entries.
        val images = overview.userImage.take(10).map { toPptTemplate(it) }
        getTemplateList(SlotKind.IMAGE).apply {
            clear()
            addAll(images)
        }
        val texts = overview.userText.take(10).map { toPptTemplate(it) }
        getTemplateList(SlotKind.TEXT).apply {
            clear()
            addAll(texts)
        }
        imageLoadState = LoadState3.Success
        textLoadState = LoadState3.Success
        applyPreselection(myImageTemplates + myTextTemplates)
        updateListVisibility()
        // With no keyword or category, the overview's system images fill the library and
        // loadTemplates is skipped.
        if (keyword.isBlank() && category.isBlank()) {
            loadingViews.clear()
            loadingViews.addAll(overview.systemImage.map { toPptTemplate(it) })
            pageOffset = loadingViews.size
            // Auto-loading stays on only when at least 20 system images came back; for example, 12
            // turns it off.
            autoLoadEnabled = loadingViews.size >= 20
            applyPreselection(loadingViews)
            libraryAdapter.submitList(loadingViews.toList())
            return
        }
    }
    loadTemplates(currentType, getTemplateList(currentType).isEmpty())
    resetLibrary()
}
