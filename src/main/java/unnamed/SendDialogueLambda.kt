package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendDialogueLambda(
    private val homeModel: ChatHomeViewModel,
    private val params: Map<*, *>,
    private val callback: PptDraftState?,
    private val regenerate: Boolean,
    private val extras: Map<String, @JvmSuppressWildcards Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Track first-send analytics (x_dialogue_send_N, cap at 10).
        val sendTimes = KvStore.getInstance().getInt("key_chat_send_times", 0) + 1
        // The counter stops at 10, so x_dialogue_send_1 through _10 each fire once and later sends
        // log nothing.
        if (sendTimes <= 10) {
            KvStore.getInstance().putInt("key_chat_send_times", sendTimes)
            Analytics.logEvent("x_dialogue_send_$sendTimes")
        }

        // Mark chat as started in home
        homeModel.chatEvents.value = ChatStartedAction()

        // Delegate the actual send to the session coordinator
        val owner = homeModel.sessionCoordinator
        // Null values are left out of the request.
        val requestParams = HashMap<String, Any>()
        params.forEach { (k, v) -> if (k is String && v != null) requestParams[k] = v }
        val callParams = HashMap<String, Any>()
        extras.forEach { (k, v) -> if (v != null) callParams[k] = v }

        // The send itself runs in a separate coroutine; this lambda does not wait for its result.
        homeModel.viewModelScope.launch {
            SendChatMessageCoroutine(owner, requestParams, callback, regenerate, callParams).run()
        }
    }
}
