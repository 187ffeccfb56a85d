package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/**
 * Builds the list adapters of a [SlidesTemplateSheet]; [kind] selects which one.
 */
class TemplatePanelFactory(val sheet: SlidesTemplateSheet, val kind: Int) : () -> Any {

    /**
     * Kinds 0 and 1 share createPanelState; any other kind yields the text list with actions 3 and 4.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> createPanelState()
        1 -> createPanelState()
        else -> TemplateListAdapter(TemplateActionReference(3, sheet), TemplateActionReference(4, sheet))
    }

    fun createPanelState(): PptTemplateAdapter {
        // Kind 0 is the library grid, whose rows cannot be deleted; kind 1 gets delete with actions 1 and 2.
        return if (kind == 0) {
            PptTemplateAdapter(false, TemplateActionReference(0, sheet), {})
        } else {
            PptTemplateAdapter(true, TemplateActionReference(1, sheet), TemplateActionReference(2, sheet))
        }
    }
}
