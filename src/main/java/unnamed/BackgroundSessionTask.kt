/*
 * Runs a ChatSessionPipe for the presenter inside a coroutine scope and logs when cancellation
 * reaches a session that is in the background.
 */
package unnamed

import java.util.concurrent.CancellationException

internal suspend fun backgroundSessionTask(session: ClawAskPresenter, background: Boolean) {
    try {
        CoroutineScopes.runInScope(ChatSessionPipe(session, background, null))
    } catch (cancel: CancellationException) {
        if (session.inBackground) {
            ClawAskPresenter.logClaw("session cancelled by background")
        }
        // Rethrown so the calling coroutine still sees the cancellation.
        throw cancel;
    }
}
