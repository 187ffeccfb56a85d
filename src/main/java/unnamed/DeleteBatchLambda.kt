/*
 * Deletes a generated image batch on the server, then updates the session list or shows an error
 * toast. The request body carries only the batch id. On a successful reply it posts a removal at
 * the entry's earlier index. On a failed reply or a thrown request it picks a delete or network
 * message.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class DeleteBatchLambda(private val manager: VideoSessionManager, private val content: GenImageChatContent) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The index is taken before the suspending request so the removal event names the position
        // the item held; it is -1 if the content is absent.
        val indexOf = manager.sessions.indexOf(content)
        val result = runCatching {
            val body = mapOf(
                "batchId" to content.batchId,
            )
            ApiClient.service.apiService().deleteImageToVideo(body)
        }
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }
        if (result.isSuccess) {
            if (result.getOrNull()?.isSus() == true) {
                manager.sessionsLiveData.value = ChatListRemoved(indexOf)
            } else {
                ToastUtil.showMessage(StringResolver.getString(R.string.str_delete_error))
            }
        } else {
            // A thrown request on a validated network reports a delete error; otherwise it reports
            // a network error.
            if (NetworkMonitor2.instance.value.isValidated) {
                ToastUtil.showMessage(StringResolver.getString(R.string.str_delete_error))
            } else {
                ToastUtil.showMessage(StringResolver.getString(R.string.str_network_error))
            }
        }
    }
}
