/*
 * Creates a slides outline from a non-empty page list and returns the most complete result.
 */
package unnamed

class OutlineSubmitter {

    suspend fun submitOutline(
        topic: String,
        outlineId: String,
        pages: List<SlidesOutlinePage>
    ): SlidesOutline {
        require(pages.isNotEmpty()) { "outline pages must not be empty" }
        val created = AppModules.outlineRepository.createSlidesOutline(topic, outlineId, pages)
        // The fetch runs only when creation returned no pages, and a failing fetch becomes null
        // instead of throwing.
        val fetched = created.takeIf { it.pages.isNotEmpty() }
            ?: runCatching { AppModules.outlineRepository.fetchOutline(outlineId) }.getOrNull()
        val resolvedOutlineId = created.outlineId.ifBlank { outlineId }
        val resolvedTitle = created.title.ifBlank { pages.firstOrNull()?.title.orEmpty() }
        // Created pages win, then fetched pages, then the caller's own pages. Blank ids fall back
        // in every case, and in the last case a blank title becomes the first page's title.
        return when {
            created.pages.isNotEmpty() -> created.copy(
                outlineId = resolvedOutlineId
            )

            fetched != null && fetched.pages.isNotEmpty() -> fetched.copy(
                outlineId = fetched.outlineId.ifBlank { resolvedOutlineId },
                title = fetched.title.ifBlank { created.title }
            )

            else -> created.copy(
                outlineId = resolvedOutlineId,
                title = resolvedTitle,
                pages = pages
            )
        }
    }
}
