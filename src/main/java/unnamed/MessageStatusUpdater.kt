/*
 * Used as a suspend function, it rewrites the stored answer data of one session message from a
 * PptDraftState. It keeps the message's existing webSearch and status and refreshes its update
 * time.
 */
package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

class MessageStatusUpdater(
    private val request: PptDraftState,
    private val repository: SessionRepository2
) : suspend () -> Unit {
    /** The form a labeled repository run takes it in (the completion is not used). */
    constructor(request: PptDraftState, repository: SessionRepository2, completion: Any?) : this(request, repository)

    override suspend fun invoke() = update()

    suspend fun update() {
        // An id of zero or less, or an id with no stored message, ends the update without writing
        // anything.
        if (request.taskId <= 0) return

        val local =
            SessionRepository2.sessionFor(repository).findById(request.taskId)
                ?: return

        SessionRepository2.sessionFor(repository).updateMessage(
            id = request.taskId,
            dataJson = SessionMessageCodec.buildAnswerDataJson(request),
            webSearch = local.webSearch,
            status = local.status,
            updateTime = System.currentTimeMillis()
        )
    }
}
