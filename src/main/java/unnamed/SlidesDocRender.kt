package unnamed

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.solrodor.kmzs.R

/**
 * Shows [state] on the document page: the failure view for a failed document, else its title and
 * its pages (placeholders as many as the outline's pages while it is being made), the pages cited
 * for the next revision and the AI action bar.
 */
internal fun SlidesDocFragment.renderDoc(state: SlidesChatState) {
    if (fragment.view == null) return
    val card = findCardToShow(state)
    val replyShown = card != null && shouldShowReply(card, state)
    if (card != null && card.doc.status.isFailed() && !replyShown) {
        adapter.submitPages(emptyList(), emptySet())
        viewBinding.footer.isGone = true
        viewBinding.layoutFailed.isVisible = true
        viewBinding.content.isGone = true
        viewBinding.frame.isGone = true
        viewBinding.panel.isGone = true
        viewBinding.title.text = card.doc.title.ifBlank { fragment.getString(R.string.slides_title) }
        viewBinding.tvFailedMessage.text = card.doc.error.ifBlank { fragment.getString(R.string.slides_doc_failed_message) }
        return
    }
    viewBinding.layoutFailed.isGone = true
    viewBinding.footer.isVisible = true
    val streaming = replyShown || StringResolver.isCardStalled(card, state.firstGenerate, state.hasRoundResults())
    viewBinding.title.text = when {
        streaming -> fragment.getString(R.string.slides_doc_generating)
        else -> card?.doc?.title?.ifBlank { fragment.getString(R.string.slides_title) }
    }
    val docPages = card?.doc?.slides.orEmpty().map { SlidesDocPage(it.pageId, it.title, it.previewUrl) }
    val pages = if (streaming && (docPages.isEmpty() || replyShown)) {
        val outline = state.messages.filterIsInstance<OutlineCard>()
            .lastOrNull { it.outline.outlineId == card?.doc?.outlineId } ?: state.messages.filterIsInstance<OutlineCard>().lastOrNull()
        List(outline?.outline?.pages?.size?.takeIf { it > 0 } ?: 3) { SlidesDocPage() }
    } else {
        docPages
    }
    val sourceId = card?.doc?.pptId?.takeIf { it.isNotBlank() } ?: currentSourceId()
    val cited = state.citedPageIds[sourceId].orEmpty().toSet()
    adapter.submitPages(pages, cited)
    viewBinding.content.updateState(card?.doc, state.sending, streaming, card == null && state.thoughtDone, false, card != null)
    viewBinding.frame.isGone = streaming
    viewBinding.panel.showCitedPages(docPages.mapIndexed { i, p -> p.pageId to i + 1 }, cited)
}
