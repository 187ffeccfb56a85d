package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

// Resumes the pending request of a chat session, or reports why it cannot be resumed
class SessionResumeCoroutine(
    private val session: ChatSession,
    private val request: PendingRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Incremented before the job is recorded and before any callback runs, so the generation
        // changes on every resume attempt.
        session.generation++
        session.resuming = false

        // Stores the Job of the coroutine running this resume, or null if the context has none.
        session.job = coroutineContext[Job.Key]

        session.sessions.values.forEach { it.ready = false }

        session.state.observer?.let { observer ->
            (observer as SessionCallback).onStart()
        }

        session.sessions.values.forEach { spec ->
            spec.observers.forEach {
                (it as SessionCallback).onStart()
            }
        }

        // Uses the first session's last non-pending message; if no session has one, a new message
        // titled with the request content is used.
        val contentMessage =
            session.sessions.values
                .asSequence()
                .mapNotNull { spec -> spec.chatContent.lastOrNull { !it.isPending() } }
                .firstOrNull()
                ?: ChatMessage2().also { it.pageTitle = request.content }

        val params = session.buildParams(request)

        // Streaming resumes only with a positive lastEventId and non-blank session and request
        // ids.
        if (
            request.lastEventId > 0 &&
            request.sessionId.isNotBlank() &&
            request.requestId.isNotBlank()
        ) {
            session.startStreaming(
                params,
                contentMessage,
                null,
                null,
                lastEventId = request.lastEventId,
                sessionId = request.sessionId,
                requestId = request.requestId
            )
        } else if (request.messageId.isNotBlank()) {
            // A message id without resume ids is reported as a 9127 error for that message, and
            // the current state is then cleared.
            session.handleError(ChatErrorResult(IllegalStateException("9127"), null, 9127, request.messageId), null, null)
            ChatSessionState.current = null
        } else {
            val error = ChatErrorResult(IllegalStateException("resume_missing"), null, -1, "")
            // With no ids at all, every session receives the same error.
            session.sessions.values.forEach { spec -> spec.handleRequestError(error) }
            ChatSessionState.current = null
        }
    }
}
