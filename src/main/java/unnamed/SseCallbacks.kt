package unnamed

import com.solrodor.kmzs.bean.ApiResData
import okhttp3.Response
import okhttp3.sse.EventSource

/**
 * The callbacks one chat stream of AiChatStreamClient reports to (through SseCallbackListener):
 * open, each parsed message, an error (unparsable event, non-200 code or failure) and close.
 * Unset callbacks are skipped.
 */
class SseCallbacks {
    var onOpen: ((EventSource, Response) -> Unit)? = null
    var onMessage: ((EventSource, String?, String?, ApiResData<*>) -> Unit)? = null
    var onError: ((EventSource, Throwable, Response?) -> Unit)? = null
    var onClosed: ((EventSource) -> Unit)? = null
}
