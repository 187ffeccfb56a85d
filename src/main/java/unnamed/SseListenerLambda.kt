/*
 * Shared EventSource callbacks: opening does nothing, and log messages are toasted with the flag
 * ignored.
 */
package unnamed

import okhttp3.Response
import okhttp3.sse.EventSource

internal object SseListenerLambda {

    val openCallback: (EventSource, Response) -> Unit = { _, _ ->
    }

    val logCallback: (String, Boolean) -> Unit = { msg, _ ->
        ToastUtils.showMessage(msg)
    }
}
