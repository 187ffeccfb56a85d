package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun `-chatSendCoroutine`(scope: CoroutineScope, request: SessionManagerMultiSolve) {
    // Runs in its own coroutine, so solveStream starts without waiting for it.
    scope.launch {
        `-streamSolveRequestSingle`(request)
    }
    request.solveStream(request.conversationId, request.messageId, request.sendTime, request.content, request.extras)
}
