package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow

class ChatSendLambda(
    private val chatViewModel: GenVideoFragment2,
    private val chatPair: ChatAction
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        chatViewModel.sessionManager
        // The cast throws ClassCastException unless chatPair is a SendRequest2 (GenImageAgain);
        // every other ChatAction fails here.
        val request = chatPair as SendRequest2
        val chatInput = request.content
        val entry = request.genImageEntry

        // Retries the entry's task and polls it; the poll's events reach the page like a send's.
        val content = channelFlow<Any?> {
            GenImageRetryLambda(entry, chatInput)(this)
        }

        content.collect(EventDispatcher(chatViewModel, 0))
    }
}
