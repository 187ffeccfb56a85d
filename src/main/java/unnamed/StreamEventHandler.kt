/*
 * Applies one stream event to the session view model. An open event stamps the message named by
 * params uuid with the current time and emits an action code. Data goes to handleStreamEvent, and
 * a close calls finishMessage.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope

suspend fun dispatchStreamEvent(
    event: StreamEvent,
    viewModel: SessionManagerAgent,
    params: Map<String, Any?>,
    sink: CoroutineScope
) {
    when (event) {
        is OpenEvent3 -> {
            val uuid = (params["uuid"] as? String).orEmpty()
            viewModel.findMessage(uuid)?.completedAtMillis = System.currentTimeMillis()
            viewModel.events.emit(ActionCodeMsg(1003, null))
        }

        is SseMessage -> {
            viewModel.handleStreamEvent(params, event.data)
        }

        is FailureResult3 -> {
            val msg = event.cause?.message ?: ""
            // If the cause has no message or the policy gives none, the fallback text is
            // request-failed on a validated network and network-error otherwise.
            val errMsg = event.cause?.message?.let {
                ClawSessionErrorPolicy.getErrorMessageFromCode(it, BizType.DEFAULT)
            }
            viewModel.handleModelError(msg,
                errMsg
                    ?: if (NetworkMonitor.getInstance().isValidated) R.string.string_request_failed.getString3()
                    else R.string.str_network_error.getString3(), params)
        }

        is ClosedEvent3 -> {
            viewModel.finishMessage(params)
        }
    }
}
