/*
 * Maps a kind code to a template action on the dialog: kinds 0, 1 and 3 select the template, while
 * 2 and every other value ask to delete it.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

internal class TemplateActionReference2(
	private val kind: Int,
	private val dialog: AiPptTemplateDialog,
) : (PptTemplate) -> Unit {
	override fun invoke(template: PptTemplate) =
		when(kind) {
			0    -> dialog.selectTemplate(template)
			1    -> dialog.selectTemplate(template)
			2    -> dialog.confirmDeleteTemplate(template)
			3    -> dialog.selectTemplate(template)
			else -> dialog.confirmDeleteTemplate(template)
		}
}
