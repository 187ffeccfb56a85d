/*
 * Writes a draft state's answer data and status text back onto the stored session message whose id
 * equals the state's task id.
 */
package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

/**
 * Rewrites the stored message of [state] with its current answer data and status.
 */
suspend fun updateDelayedMessage(state: PptDraftState, repository: SessionRepository): Unit {
    val taskId = state.taskId
    // Ids of zero or less, and ids with no stored message, leave storage untouched.
    if (taskId > 0) {
        val message = repository.sessionFor().findById(taskId)
        if (message != null) {
            repository.sessionFor().updateMessage(
                id = taskId,
                answerDataJson = SessionMessageCodec.buildAnswerDataJson(state),
                webSearch = message.webSearch,
                alignInfo = SessionMessageCodec.statusToText(state.statusCode),
                ts = System.currentTimeMillis()
            )
            return Unit
        } else {
            return Unit
        }
    }
}
