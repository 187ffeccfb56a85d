/*
 * Uploads a file as a PPT template for the dialog, showing a loading dialog while the upload runs
 * on the IO dispatcher. ApiException codes map to string resources or to the server's message, and
 * any other failure leaves no result. When no template comes back, the local copy is deleted;
 * then, if the dialog's binding still exists, a toast shows a ban message, the mapped error or a
 * fallback text. On success the template goes to onConfirmImage and the dialog closes.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

suspend fun createTemplate(dialog: AiPptCreateTemplateDialog, bean: HomeFileBean,context: Context) {
    var data: PptTemplate? = null
    var errorId: Int? = null
    var tipMsg: String? = null
    // isUploading stays true until the finally block, which also dismisses the loading dialog on
    // success, on failure and on cancellation.
    dialog.isUploading = true
    // The show is skipped when the loading dialog is already showing or is null, since a null
    // value makes the comparison with false fail.
    if (dialog.loadingDialog.value?.isShowing == false) dialog.loadingDialog.value?.show()
    val defaultName = dialog.getString(R.string.aippt_template_create_image_default_name)

    try {
        data = withContext(AppDispatchers.IO){
            AipptFileUploadAction(context,bean,defaultName).invoke()
        }
    } catch (e: CancellationException){
        // Rethrown so that cancellation ends the coroutine rather than being handled as an upload
        // failure; the finally block still runs.
        throw e
    } catch (e: ApiException) {
        when (e.code) {
            9406 -> errorId = R.string.aippt_template_create_image_unsuitable
            9019 -> errorId = R.string.biz_error_9019
            9404 -> errorId = R.string.aippt_template_create_reference_image_unavailable
            9407 -> errorId = R.string.aippt_template_create_extraction_timeout
            9408 -> errorId = R.string.aippt_template_create_parse_failed
            else -> {
                // Codes not mapped above, other than 200, use the exception message if it is not
                // blank; otherwise tipMsg stays null and the fallback text is shown.
                if(e.code!= 200){
                    e.message?.takeIf{ it.isNotBlank()}?.apply {
                        tipMsg = if(e.code == 9019) dialog.getString(R.string.biz_error_9019) else this
                    }
                }
            }
        }
    } catch (e: Exception) {
    } finally {
        dialog.isUploading = false
        dialog.dismissLoadingDialog()
    }

    // 创建失败时清理本地文件
    data ?: bean.localPath?.takeIf { it.isNotBlank() }?.let {
        withContext(AppDispatchers.IO) { DeleteFileAction(it).invoke() }
    }
    // With a null binding the function returns without a toast, after the file cleanup above has
    // already run.
    if (dialog.binding == null) return
    if (data == null) {
        val userInfo = UserSessionManager.getUserInfo()
        when{
            (userInfo?.isBanned() == true) -> {
                ToastUtils2.showResource(R.string.biz_error_9019)
            }
            errorId != null -> {
                ToastUtils2.showResource(errorId)
            }
            else -> {
                ToastUtils2.showMessage(tipMsg?:dialog.getString(R.string.aippt_template_create_upload_failed))
            }
        }
        return
    }

    dialog.onConfirmImage?.invoke(data)
    dialog.dismiss()
}
