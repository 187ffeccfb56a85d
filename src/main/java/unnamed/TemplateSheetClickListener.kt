/*
 * Maps an action code to one template-sheet operation: create-template dialogs, reloading, image
 * or text switching, style or color filter popups, or dismissal. Any unlisted code refreshes the
 * adapters.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

internal fun templateSheetClickListener(sheet: SlidesTemplateSheet, action: Int) = View.OnClickListener {
	when (action) {
		0 -> sheet.showCreateTemplateDialog(SlotKind.IMAGE)
		1 -> sheet.showCreateTemplateDialog(sheet.currentType)
		2 -> sheet.loadTemplates(sheet.currentType, true)
		3 -> sheet.switchType(SlotKind.IMAGE, true)
		4 -> sheet.switchType(SlotKind.TEXT, true)
		5 -> sheet.toggleFilterPopup(FilterType.STYLE)
		6 -> sheet.toggleFilterPopup(FilterType.COLOR)
		7 -> sheet.dismiss()
		// Confirm action: passes the selected template to the callback only when both exist, then
		// always dismisses.
		8 -> {
			val template: PptTemplate? = sheet.selectedTemplate
			if (template != null) {
				sheet.onTemplateSelected?.invoke(template)
			}
			sheet.dismiss()
		}
		else -> sheet.refreshAdapters()
	}
}
