package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

/**
 * Suspending inline wrapper that saves a text template under the given id and name.
 */
internal suspend inline fun AiPptCreateTemplateDialog.createTemplateSuspend(
    tplId: String,
    tplName: String,
) = saveTextTemplate(tplId, tplName)
