/*
 * Copies the file's URI to local storage and uploads it unless its status is 2. When a path is
 * given, it then runs MarkMessageTerminal on the immediate main dispatcher.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.MainCoroutineDispatcher

internal suspend fun syncHomeFile(
    file: HomeFileBean,
    listener: ClawChatViewModel,
    path: String?,
) {
    val context = AppGlobalsAccess.getAppContext()
    ClawUploadHelper.copyUriToLocal(context, file)
    val uploadHelper = ClawUploadHelper.instance
    if (file.status != 2) {
        uploadHelper.uploadAttachment(file)
    }
    // Without a message id there is no message to mark.
    val action = MarkMessageTerminal(listener, path ?: return)
    val scope = (AppDispatchers.main as MainCoroutineDispatcher).immediate
    CoroutineLauncher.runOn(scope, action)
}
