/*
 * Handles a template pick in SlidesTemplateSheet, where kind sets which template type is accepted:
 * kind 0 acts only on "IMAGE" templates, any other kind only on "TEXT", and other types are
 * ignored. An accepted template moves to the front of the matching recent list, which is then
 * trimmed to ten, and that list's load state is set to Success. If a binding exists, the sheet
 * switches to the matching tab and scrolls to the top. The template is then selected, reported to
 * onTemplateSelected and the sheet is dismissed. The two branches differ only in list, load state
 * and slot kind.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

class TemplatePickHandler(
    val sheet: SlidesTemplateSheet,
    val kind: Int,
) : (PptTemplate) -> Unit {

    override fun invoke(template: PptTemplate) {
        when (kind) {
            0 -> {
                if (template.type == "IMAGE") {
                    // Throws if the template has no identity. A blank identity skips the duplicate
                    // removal, so such entries are only removed by the size cap.
                    val identity = template.getTemplateIdentity()!!
                    if (identity.isNotBlank()) {
                        sheet.myImageTemplates.removeAll { item ->
                            item.getTemplateIdentity() == identity
                        }
                    }
                    sheet.myImageTemplates.add(0, template)
                    // Example: a list of 10 holds 11 after the insert at 0, so one pass removes
                    // the entry at the end.
                    while (sheet.myImageTemplates.size > 10) {
                        sheet.myImageTemplates.removeAt(sheet.myImageTemplates.lastIndex)
                    }
                    sheet.imageLoadState = LoadState3.Success
                    // switchType and scrolling need the view binding; without it only the list,
                    // load state and selection change.
                    if (sheet.binding != null) {
                        sheet.switchType(SlotKind.IMAGE, false)
                        sheet.binding!!.recycler.scrollToPosition(0)
                    }
                    sheet.selectTemplate(template)
                    // Runs after selectTemplate, so it copies whatever value selectTemplate left
                    // in preselectIdentityInternal.
                    sheet.preselectIdentityOriginal = sheet.preselectIdentityInternal
                    sheet.onTemplateSelected?.invoke(template)
                    sheet.dismiss()
                }
            }

            else -> {
                if (template.type == "TEXT") {
                    val identity = template.getTemplateIdentity()!!
                    if (identity.isNotBlank()) {
                        sheet.myTextTemplates.removeAll { item ->
                            item.getTemplateIdentity() == identity
                        }
                    }
                    sheet.myTextTemplates.add(0, template)
                    while (sheet.myTextTemplates.size > 10) {
                        sheet.myTextTemplates.removeAt(sheet.myTextTemplates.lastIndex)
                    }
                    sheet.textLoadState = LoadState3.Success
                    if (sheet.binding != null) {
                        sheet.switchType(SlotKind.TEXT, false)
                        sheet.binding!!.recycler.scrollToPosition(0)
                    }
                    sheet.selectTemplate(template)
                    sheet.preselectIdentityOriginal = sheet.preselectIdentityInternal
                    sheet.onTemplateSelected?.invoke(template)
                    sheet.dismiss()
                }
            }
        }
    }
}
