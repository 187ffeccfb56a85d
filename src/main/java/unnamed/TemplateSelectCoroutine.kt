/*
 * Deletes a template through the dialog's repository and then removes it from both local template
 * lists. If the deleted template was the initial one, a replacement is loaded and applied. If only
 * the selected template was deleted, the selection falls back to the initial template. A failed
 * delete only shows a toast. After each suspending call the dialog's binding is checked, so no
 * state is touched once the view is gone.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

// Deletes a template and repairs the initial and selected template afterwards
class TemplateSelectCoroutine(
    private val dialog: AiPptTemplateDialog,
    private val templateIdentity: String,
    private val templateId: String?,
) {
    suspend fun execute(): Any {
        // Any exception, including the one thrown when templateId is null, is caught and counted
        // as a failed delete.
        val deleted = runCatching { dialog.repository.deleteTemplate(templateId!!) }.getOrDefault(false)
        if (dialog._binding == null) {
            return Unit
        }
        if (deleted) {
            dialog.myImageTemplates.removeAll { it.templateIdentity == templateIdentity }
            dialog.myTextTemplates.removeAll { it.templateIdentity == templateIdentity }
            // A blank identity never counts as the initial template, even when initialTemplateId
            // is also blank.
            val deletedInitialTemplate = templateIdentity.isNotBlank() && templateIdentity == dialog.initialTemplateId
            val deletedSelectedTemplate = templateIdentity == dialog.selectedTemplateId
            if (deletedInitialTemplate) {
                val refreshedTemplate: PptTemplate? = AiPptTemplateDialog.loadTemplateForSelection(dialog)
                if (dialog._binding == null) {
                    return Unit
                }
                // When no replacement can be loaded, the initial id becomes empty.
                dialog.initialTemplateId = refreshedTemplate?.templateIdentity.orEmpty()
                if (deletedSelectedTemplate) {
                    dialog.selectedTemplate = refreshedTemplate
                    dialog.selectedTemplateId = dialog.initialTemplateId
                }

                // The onTemplateApplied callback receives only a non-null replacement.
                refreshedTemplate?.let { dialog.onTemplateApplied?.invoke(it) }
                dialog.updateLoadingState()
            } else {
                if (deletedSelectedTemplate) {
                    // Fall back to the initial template, loading one when it is not known locally
                    val selectedTemplate = dialog.initialTemplateId.takeIf { it.isNotBlank() }?.let { stableId ->
                        dialog.myImageTemplates.firstOrNull { it.templateIdentity == stableId }
                            ?: dialog.myTextTemplates.firstOrNull { it.templateIdentity == stableId }
                            ?: dialog.visibleLibraryIds.firstOrNull { it.templateIdentity == stableId }
                            ?: AiPptDefaultTemplateManager.cachedTemplate?.takeIf { it.templateIdentity == stableId }
                    } ?: AiPptTemplateDialog.loadTemplateForSelection(dialog)
                    // The fallback chain searches the image templates, then the text templates,
                    // then the library, then the cached default, and only then loads one. That
                    // load suspends, so the binding is checked again.
                    if (dialog._binding == null) {
                        return Unit
                    }
                    dialog.selectedTemplate = selectedTemplate
                    dialog.selectedTemplateId = selectedTemplate?.templateIdentity.orEmpty()
                }
                dialog.updateLoadingState()
            }
        } else {
            // A failed or thrown delete leaves the lists and the selection unchanged.
            ToastUtils2.showResource(R.string.string_request_failed)
        }
        return Unit
    }
}
