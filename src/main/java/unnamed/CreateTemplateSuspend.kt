package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

/**
 * Suspending inline wrapper that saves a text template under the given name with the given prompt.
 */
internal suspend inline fun AiPptCreateTemplateDialog.createTemplateSuspend(
    tplName: String,
    tplPrompt: String,
) = saveTextTemplate(tplName, tplPrompt)
