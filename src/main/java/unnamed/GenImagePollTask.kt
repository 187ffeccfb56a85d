/*
 * Restarts a generated-image entry along one of three paths, each of which first marks it
 * PROCESSING. A timed-out entry has its error cleared and starts a fresh task. Error codes 1004,
 * 1002 or 1003 run a retry flow. Anything else asks the server to retry the task id before
 * restarting.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.doGenImagePollTask(entry: GenImageEntry, content: GenImageChatContent, presenter: WordGenPicPresenter) {
    // An entry that is already PROCESSING hands this scope to Context2.cancelScope before anything
    // else runs.
    if (entry.status == "PROCESSING") {
        Context2.cancelScope(this)
    }
    if (entry.isTimeOut()) {
        entry.status = "PROCESSING"
        entry.errorCode = 0
        entry.errorMsg = ""
        GenImageTask(content).start()
    } else if (entry.errorCode == 1004 || entry.errorCode == 1002 || entry.errorCode == 1003) {
        entry.status = "PROCESSING"
        FlowUtils.buildFlow(GenImageRetryTask(content, presenter, null)).collect(GenImageRetryCollector(presenter, 0))
    } else {
        entry.status = "PROCESSING"
        // A failed retry request is captured rather than thrown, so the one-second delay below
        // runs either way.
        val result = runCatching {
            NetworkInterceptorConfig.instance.apiService().retryTextToImageTask(mapOf("taskId" to entry.taskId))
        }
        DelayUtils.delayMillis(1000L)
        if (result.isSuccess) {
            GenImageTask(content).start()
            return
        }
        // On failure the toast depends on network availability, then event 30 is posted with the
        // content.
        NetworkMonitor.instance
        if (NetworkMonitor2.current().isAvailable) {
            ToastUtils2.create(R.string.string_retry_info)
        } else {
            ToastUtils2.create(R.string.str_network_error)
        }
        EventBusHolder.get().post(EventMsg(30, content))
    }
}
