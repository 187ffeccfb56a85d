/*
 * Handles two kinds of UI callbacks for a slides fragment, chosen by mode. Mode 0 cites a tapped
 * page for the current source. Any other mode runs a deferred input action only when the document
 * is idle and the network checks pass.
 */
package unnamed

class PageActionLambda(
    private val owner: SlidesDocFragment,
    private val mode: Int,
) : Function2<Any?, Any?, Unit>
{
    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                (p1 as Number).toInt()
                val sg = p2 as SlidesDocPage
                val pageId = sg.pageId
                if (!pageId.isBlank()) {
                    val card = owner.findCurrentCard()
                    // Uses the current card's ppt id if it is non-blank, otherwise the fragment's
                    // current source id.
                    val sourceId = card?.doc?.pptId?.takeIf { c -> !c.isBlank() }
                        ?: owner.currentSourceId()
                    val docState = owner.docViewModel.controller.state.value
                    val citedPages = docState.citedPageIds[sourceId].orEmpty()
                    val pageId2 = sg.pageId
                    // Already-cited pages are skipped, so a repeat tap neither logs an event nor
                    // cites twice.
                    if (pageId2 !in citedPages) {
                        Analytics.trackEventWithDefaults("pptpro_ref_add_click", null, 0, 6)
                        owner.docViewModel.controller.dispatch(CitePage(sourceId, pageId2))
                    }
                }
            }
            else -> {
                val s = p1 as String
                val function = p2 as () -> Unit
                val docState = owner.docViewModel.controller.state.value
                // While busy, a notice is shown and the action is dropped.
                if (docState.isBusy) {
                    ClawPptHelper.showSlidesBusy("doc_input")
                } else if (ClawPptHelper.checkNetwork()
                    && owner.docViewModel.controller.sender.checkNetwork(owner.fragment.requireContext())
                ) {
                    function()
                }
            }
        }
    }
}
