/*
 * Shares the dialog's selected chats as an image, then runs ShareImgResultTask on the main
 * dispatcher. It returns early unless the view model is a ChatHomeViewModel. Any exception from
 * the share step is logged and becomes a null result.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.AppCompatCheckBox
import com.talmevan.kitcommon.log.LogHelper

class ShareImgTask(
    private val dialog: ShareDialog,
    private val context: Context,
    private val params: Map<String, MermaidShareImage>
) {
    suspend fun run() {
        val viewModel = dialog.viewModel as? ChatHomeViewModel ?: return
        val shareUrl = dialog.requestShareUrl()
        val shareResult: Uri? = try {
            // Defaults to true when the checkbox is missing
            val encrypt = (dialog.binding?.panel as AppCompatCheckBox?)?.isChecked ?: true
            ShareImgManager.shareMessages(context,
                dialog.chatContents,
                dialog.selectedChats,
                viewModel.chosenModels,
                encrypt,
                shareUrl,
                params)
        } catch (e: Exception) {
            LogHelper.e("ShareImgManager", "err:$e")
            null
        }
        // Runs even after a failure, passing null so the result step can report it.
        CoroutineLauncher.withContext(AppDispatchers.Main) {
            ShareImgResultTask(context, shareResult, shareUrl).invoke()
        }
    }
}
