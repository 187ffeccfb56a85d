package unnamed

import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/**
 * Builds the action models of a [SlidesTemplateSheet]; [kind] selects which one.
 */
class TemplatePanelFactory(val sheet: SlidesTemplateSheet, val kind: Int) : () -> Any {

    /**
     * Kinds 0 and 1 share createPanelState; any other kind yields actions 3 and 4.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> createPanelState()
        1 -> createPanelState()
        else -> SheetActionPair(TemplateSheetAction(3, sheet), TemplateSheetAction(4, sheet))
    }

    fun createPanelState(): SheetActionState {
        // Any kind other than 0 gets the flagged state with actions 1 and 2.
        return if (kind == 0) {
            SheetActionState(false, TemplateSheetAction(0, sheet), DefaultAction.instance)
        } else {
            SheetActionState(true, TemplateSheetAction(1, sheet), TemplateSheetAction(2, sheet))
        }
    }
}
