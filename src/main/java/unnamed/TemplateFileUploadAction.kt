/*
 * Uploads a picked file for the template dialog. When the upload ends with status 1 and a
 * non-blank presign URL, it saves the file as an image template and returns that result; otherwise
 * it returns null.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

suspend fun runTemplateFileUpload(
    dialog: AiPptCreateTemplateDialog,
    context: Context,
    bean: HomeFileBean,
    originalName: String
): Any? {
    val list = mutableListOf(bean)
    CoroutineScopes.runInScope(AiPptTemplateFileCreator(context, list, null))
    // Status 2 returns null at once. Any other status refreshes the file status before the URL
    // check.
    if (bean.status == 2) {
        return null
    } else {
        ImageUploader.refreshFileStatus(true, bean)
    }
    return bean.presignUrl?.takeIf {
        bean.status == 1 && it.isNotBlank()
    }?.let {
        AiPptCreateTemplateDialog.saveImageTemplate(dialog, it, originalName)
    }
}
