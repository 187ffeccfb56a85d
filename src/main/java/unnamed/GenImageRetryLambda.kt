/*
 * Retries an image-to-video task. A timed-out entry goes straight to polling. Otherwise the API is
 * asked to retry by taskId, followed by a one-second wait. On success it polls; on failure it
 * shows a toast that depends on whether the network is validated, then posts event 30 with the
 * content.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.delay

class GenImageRetryLambda(private val entry: GenImageEntry, private val content: GenVideoChatContent) : suspend (GenSessionScope) -> Unit {

    override suspend fun invoke(scope: GenSessionScope) {
        if (this.entry.isTimeOut()) {
            VideoChatQueryLooper(content, scope).startPolling()
        } else {
            // Any exception from the call becomes a failure result; on success the returned value
            // is not inspected.
            val result = runCatching {
                NetworkInterceptorConfig.instance.apiService().retryImageToVideoTask(mapOf("taskId" to this.entry.taskId))
            }
            delay(1000L)
            val success = result.isSuccess
            if (success) {
                VideoChatQueryLooper(content, scope).startPolling()
            } else {
                if (NetworkMonitor.instance.value.isValidated) {
                    ToastUtils2.showResource(R.string.string_retry_info)
                } else {
                    ToastUtils2.showResource(R.string.str_network_error)
                }
                EventBusHolder.bus().post(EventMsg(30, content))
            }
        }
    }

}
