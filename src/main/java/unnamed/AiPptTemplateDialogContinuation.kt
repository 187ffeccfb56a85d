/*
 * Suspends until the companion loads the template for this dialog's selection.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

suspend fun AiPptTemplateDialogContinuation(dialog: AiPptTemplateDialog) =
    AiPptTemplateDialog.loadTemplateForSelection(dialog)
