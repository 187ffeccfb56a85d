package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

private suspend fun SlidesTemplateSheet.loadTemplateSheet() {
    // A failed fetch becomes null and falls through to the regular load below.
    val overview = runCatching { AppModules.templateRepository.fetchTemplateOverview() }.getOrNull()
    // The sheet's binding may be cleared while the fetch suspended, so no state is touched after
    // that.
    if (binding == null) return

    if (overview != null) {
        val images = overview.userImage.take(10).map { toTemplateItem(it) }
        getTemplateList(TemplateType.IMAGE).apply {
            clear()
            addAll(images)
        }
        val texts = overview.userText.take(10).map { toTemplateItem(it) }
        getTemplateList(TemplateType.TEXT).apply {
            clear()
            addAll(texts)
        }
        loadState = LoadState3.Success
        templateState = LoadState3.Success
        refreshSelection(imageTemplates + textTemplates)
        updateHeader()
        // System images fill the library only when no keyword or category filters it.
        if (keyword.isBlank() && category.isBlank()) {
            libraryTemplates.clear()
            libraryTemplates.addAll(overview.systemImage.map { toTemplateItem(it) })
            libraryCount = libraryTemplates.size
            // A batch of 20 or more is taken to mean more may follow.
            hasMore = libraryTemplates.size >= 20
            refreshSelection(libraryTemplates)
            libraryAdapter.submitList(libraryTemplates.toList())
            return
        }
    }
    loadTemplates(currentType, getTemplateList(currentType).isEmpty())
    resetLibrary()
}
