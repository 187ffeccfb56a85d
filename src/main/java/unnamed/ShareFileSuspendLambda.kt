/*
 * Opens the bean's file through ClawFileCache, then emits either a share-failed event or a
 * ShareFile effect that carries the file and its resolved MIME type.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

suspend fun shareFile(bean: HomeFileBean, viewModel: ClawChatViewModel, message: suspend () -> Unit) {
    val file = ClawFileCache.openFile(AppContextHolder.appContext, bean, message)
    if (file == null) {
        viewModel.effectChannel.emit(PicFailEvent(R.string.str_claw_file_share_failed))
    } else {
        val mimeType = ClawFileCache.resolveMimeType(bean, file)
        viewModel.effectChannel.emit(ShareFile(file, mimeType))
    }
}
