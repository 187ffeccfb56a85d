/*
 * Handles a slide reference action for the fragment. Mode 0 posts the removal of the given page's
 * reference. Any other mode treats the string as an edit prompt, submits it with the current
 * deck's cited pages, and then clears the cite bar.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar

/** Slides 引用动作：mode 0 取消某页引用，其余发送编辑并清空引用栏 */
class ReferenceActionHandler(
    private val host: SlidesDocFragment,
    private val mode: Int,
) : (String) -> Unit {
    override operator fun invoke(pageId: String) {
        val fragment = host
        when (mode) {
            0 -> {
                Analytics.track("pptpro_ref_cancel_click")
                // The deck id comes from the current card when it is non-blank, otherwise from
                // currentPptId().
                fragment.docViewModel.controller.post(
                    SlidePageReferenceRemoved(
                        pptId = fragment.findCurrentCard()?.doc?.pptId?.takeIf { id -> id.isNotBlank() }
                            ?: fragment.currentPptId(),
                        pageId = pageId,
                    )
                )
            }

            else -> {
                val citedPages = fragment.docViewModel.controller.store.state.value.citedPageIds
                val pptId = fragment.findCurrentCard()?.doc?.pptId?.takeIf { id -> id.isNotBlank() }
                    ?: fragment.currentPptId()
                // A deck with no cited entry sends an empty list, and analytics then reports
                // has_reference as "0".
                val targetPageIds = (citedPages[pptId] ?: emptySet()).toList()
                Analytics.track(
                    "pptpro_send_click",
                    mapOf("has_reference" to (if (targetPageIds.isNotEmpty()) "1" else "0")),
                )
                // After posting, the panel must be a SlidesCiteBar, since the cast below throws
                // otherwise.
                fragment.docViewModel.controller.post(
                    SlideEditSubmitted(
                        pptId = pptId,
                        prompt = pageId,
                        citedPageIds = targetPageIds,
                    )
                )
                (fragment.viewBinding.panel as SlidesCiteBar).showCitedPages(emptyList(), emptySet())
            }
        }
    }
}
