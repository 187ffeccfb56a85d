/*
 * Deletes a generated-image chat batch on the server by its batchId and reports the outcome. A
 * successful response posts an event carrying the item's list index; any other outcome shows a
 * toast.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.DeleteGenPicChatContent
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DeleteGenImageChatTask(
    wordGenPicPresenter: WordGenPicPresenter,
    genImageChatContent: GenImageChatContent
) {
    // The index is taken before the network call, so the event refers to the position at call
    // time; it is -1 if the content is not in contents.
    val index = wordGenPicPresenter.contents.indexOf(genImageChatContent)
    runCatching {
        NetworkInterceptorConfig.instance.apiService()
            .deleteTextToImage(mapOf("batchId" to genImageChatContent.batchId))
    }.onSuccess {
        if (it?.isSus() == true) {
            EventBusHolder.getBus().post(EventMsg(31, DeleteGenPicChatContent(index)))
        } else {
            ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_delete_error))
        }
    }.onFailure {
        // Cancellation is rethrown so that runCatching does not swallow coroutine cancellation.
        if (it is CancellationException) throw it
        // On a validated network the failure is treated as a server-side error, so the delete
        // error is shown instead of the network error.
        if (NetworkMonitor.instance.value.isValidated) {
            ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_delete_error))
        } else {
            ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_network_error))
        }
    }
}
