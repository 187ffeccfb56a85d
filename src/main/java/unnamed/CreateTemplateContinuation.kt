/*
 * Saves a text template from the create-template dialog. It marks the save as running and shows
 * the loading dialog, then creates the template on the IO dispatcher. Whatever the outcome, it
 * clears the flag and hides the loading dialog, then shows an error toast or passes the template
 * to the confirm callback and closes.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AiPptCreateTemplateDialog.saveTextTemplate(
    templateName: String,
    templatePrompt: String
) {
    templateSaveStarted = true
    loadingDialog.value
        ?.takeIf { !it.isShowing }
        ?.show()
    var serverError = false
    var template: PptTemplate? = null
    try {
        template = withContext(Dispatchers.IO) {
            pageDecoration.value.createTemplate(
                name = templateName,
                content = templatePrompt
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; the catch-all below would
        // otherwise swallow it.
        throw e
    } catch (e: ApiException) {
        // Only API code 9019 gets its own message; any other API error uses the generic one.
        serverError = e.code == 9019
    } catch (e: Exception) {
        // Any other failure falls through to the generic error toast
    } finally {
        templateSaveStarted = false
        dismissLoadingDialog()
    }
    // Once the dialog's view is gone, no toast or callback follows.
    if (binding == null) return
    if (template == null) {
        if (serverError) {
            ToastUtils2.showResource(R.string.biz_error_9019)
        } else {
            ToastUtils2.showResource(R.string.string_request_failed)
        }
        return
    }
    onConfirmText?.invoke(template)
    dismiss()
}
