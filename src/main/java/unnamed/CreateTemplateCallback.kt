package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/**
 * Takes a template saved by the create dialog into the sheet: kind 0 an image template, kind 1 a
 * text template. It goes to the top of its own list and becomes the selection.
 */
class CreateTemplateCallback(private val sheet: SlidesTemplateSheet, private val kind: Int) : (Any) -> Unit {
    override fun invoke(template: Any) {
        val created = template as PptTemplate
        val type = if (kind == 0) SlotKind.IMAGE else SlotKind.TEXT
        sheet.getTemplateList(type).add(0, created)
        sheet.setLoadState(type, LoadState3.Success)
        sheet.selectTemplate(created)
        if (sheet.binding != null) {
            sheet.switchType(type, false)
        }
    }
}
