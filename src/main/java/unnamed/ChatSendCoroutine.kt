package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun `-chatSendCoroutine`(scope: CoroutineScope, request: SessionManagerMultiSolve) {
    // The elapsed-seconds ticker runs in its own coroutine, so streamSolve starts without waiting for it.
    scope.launch {
        request.startChat()
    }
    request.streamSolve(request.imageUrl, request.actionType, request.imageSize, request.sessionId, request.messageId)
}
