package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

/**
 * Takes a template saved by the create dialog opened from the outline page's template dialog:
 * kind 10 an image template, 11 a text template. It goes to the top of its own list there and
 * becomes the selection; the "use" click is tracked for the outline page.
 */
class TemplateDialogCallback(
    private val dialog: AiPptTemplateDialog,
    private val page: AiPptOutlinePreviewFragment,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(template: Any) {
        val created = template as PptTemplate
        val type = if (kind == 10) TemplateType.IMAGE else TemplateType.TEXT
        ChangePageTrackLambda(page, 4).invoke()
        dialog.getTemplateList(type).add(0, created)
        dialog.setTabState(type, LoadState3.Success)
        dialog.selectTemplate(created)
        if (dialog.binding != null) {
            dialog.switchTab(type)
        }
    }
}
