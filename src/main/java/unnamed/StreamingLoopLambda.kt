/*
 * Starts the session's chat in a launched coroutine and, without waiting for it, either uploads
 * imagePath and solves when imageUrl is blank or streams a solve of imageUrl directly.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StreamingLoopLambda(
    private val session: SessionManagerMultiSolve,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        CoroutineLauncher.launch(scope) {
            session.startChat()
        }
        if ((session.imageUrl.isBlank())) {
            SessionManagerMultiSolve.uploadAndSolve(session, session.imagePath, session.actionType)
        } else {
            session.streamSolve(session.imageUrl, session.actionType, -1L, "", "")
        }
    }
}
