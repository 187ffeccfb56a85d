/*
 * Restarts a stored chat request. It bumps the session's generation, records the running job,
 * marks every model session not ready, and signals start to the request job and to each observer.
 * It then picks the message to attach the reply to. With usable ids, it resends using the stored
 * event, session and request ids; otherwise it fails every model session with an error and clears
 * the pending chat.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

// Resumes the pending request of a chat session, or reports why it cannot be resumed
class SessionResumeCoroutine(
    private val session: ChatSessionData,
    private val request: PendingRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        session.generation++
        session.resuming = false

        // The session keeps the Job of the coroutine running this resume.
        session.coroutineJob = coroutineContext[Job.Key]

        session.sessions.values.forEach { it.isReady = false }

        session.homeModel.chatRequestJob?.onStart()

        session.sessions.values.forEach { spec ->
            spec.observers.forEach {
                (it as SessionCallback).onStart()
            }
        }

        // Takes the last non-pending content of the first model session that has one. If no
        // session has one, a new draft titled with the request text is used instead.
        val contentMessage =
            session.sessions.values
                .asSequence()
                .mapNotNull { spec -> spec.chatContents.lastOrNull { !it.isPending() } }
                .firstOrNull()
                ?: PptDraftState().also { it.pageTitle = request.content }

        val params = buildParams(request)

        // Resuming needs a positive last event id and non-blank session and request ids. For
        // example, lastEventId 0 falls through to the error branches.
        if (
            request.lastEventId > 0 &&
            request.sessionId.isNotBlank() &&
            request.requestId.isNotBlank()
        ) {
            // Every session of the request's models resumes its stream.
            session.selectedSessions.clear()
            // An empty model code list selects every session.
            session.sessions.filterKeys { it in request.modelCodes || request.modelCodes.isEmpty() }
                .forEach { (code, spec) -> session.selectedSessions[code] = spec }
            session.sendMessageWithParams(
                params,
                contentMessage,
                null,
                HashMap(params),
                request.lastEventId,
                request.sessionId,
                request.requestId
            )
        } else if (request.messageId.isNotBlank()) {
            // A request that has only a message id fails every session with code 9127 and that
            // message id.
            val error = FailureResult3(IllegalStateException("9127"), null, 9127, request.messageId)
            session.sessions.values.forEach { spec -> spec.handleRequestError(error) }
            ChatSessionState.pendingChat = null
        } else {
            // Without any usable id, every session gets code -1 and an empty message id.
            val error = FailureResult3(IllegalStateException("resume_missing"), null, -1, "")
            session.sessions.values.forEach { spec -> spec.handleRequestError(error) }
            ChatSessionState.pendingChat = null
        }
    }
}

/** The chat request of a stored resume: its text, business code, search and thinking switches and models. */
private fun buildParams(request: PendingRequest): MutableMap<String, Any> = mutableMapOf(
    "content" to request.content,
    "businessCode" to request.businessCode,
    "search" to request.search,
    "thinking" to request.think,
    "models" to request.models,
)
