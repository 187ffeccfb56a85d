/*
 * Handles a failed chat request. It returns unless a request is in flight and the pending message
 * was not cancelled, and then clears the global pending chat. Cloud sessions only stop streaming
 * and receive handleError. Local sessions get an error notification carrying code -100, and each
 * one is finished and reported to the request job and to its observers.
 */
package unnamed

class SessionErrorCoroutine(

    private val sessionData: ChatSessionData,

    private val pending: PendingMessage,

    private val draft: PptDraftState,

    private val extras: Map<String, Any?>

) {



    suspend operator fun invoke(t: Throwable) {

        if (!sessionData.requesting || pending.cancelled) return

        ChatSessionState.pendingChat = null

        val sid = sessionData.chatEntity.sessionId

        // Example: a null id, a blank id or "local_abc" counts as local, but "local_msg_1" and a
        // server id do not.
        val isLocal = sid.isNullOrBlank() ||

                (sid.startsWith("local_") && !sid.startsWith("local_msg_"))

        if (!isLocal) {

            // 云端 session：只通知所有 session 流式出错

            sessionData.sessions.forEach { (_, session) ->

                session.streaming = false

                session.handleError(t)

            }

            return

        }

        val fullMessage = "-100" + (t.message ?: "create_new_chat")

        val failure = FailureResult2(t.cause, -100)

        sessionData.notifyError(fullMessage, draft, extras.filterValues { it != null }.mapValues { it.value!! }.toMutableMap())

        sessionData.sessions.forEach { (_, session) ->

            session.streaming = false

            session.markUploadStatusChanged()

            session.finishReply(t.message ?: fullMessage, 9)

            sessionData.homeModel.chatRequestJob?.onError(session, failure)

            session.observers.forEach { obs ->

                if (!sessionData.homeModel.initialized.get()) session.notifyAdaptersRefresh()

                obs.onError(session, failure)

            }

        }

    }

}
