/*
 * Polls the repository for a session's slides state until the owner turns inactive, polling stops,
 * a network error occurs or time runs out. run calls poll once per pass and forwards each returned
 * doc to the owner as a PollTick. It then acts on the outcome: a pending poll waits 2000 ms and
 * polls again, and every other outcome dispatches a stop event or an error and returns. poll
 * passes the repository the milliseconds elapsed since startTimeMillis.
 */
package unnamed

import com.solrodor.kmzs.R

/**
 * 查询会话幻灯片状态，直到轮询结束、出错或超时。
 */
class SessionPollingLoop(
    private val owner: ChatSender,
    private val startTimeMillis: Long,
    private val requestId: String,
    private val pptId: String,
    private val sessionId: String,
    private val defaultTitle: String
) {
    suspend fun run() {
        // Checked only before each poll, so once owner.active turns false the loop ends after the
        // current poll and its delay.
        while (owner.active) {
            val (updatedDoc, outcome) = poll()
            if (updatedDoc != null) {
                owner.dispatch(sessionId, PollTick(requestId, updatedDoc))
            }
            when (outcome) {
                PollPending -> {
                    delay(2000L)
                }
                PollStopped -> {
                    owner.dispatch(sessionId, PollStoppedEvent(requestId))
                    return
                }
                PollNetworkError -> {
                    // The error is final only when this poll returned no doc: then the
                    // network-error message is shown, otherwise an empty message with final false.
                    val final = updatedDoc == null
                    owner.showError(
                        sessionId,
                        requestId,
                        if (final) StringResolver.getString(R.string.str_network_error_reload) else "",
                        final
                    )
                    return
                }
                PollTimeout -> {
                    if (updatedDoc != null && updatedDoc.hasContent()) {
                        // 兑底：超时但最后一次有内容，静默收尾
                        owner.dispatch(sessionId, PollStoppedEvent(requestId))
                    } else {
                        // Reached when the timeout poll returned no doc or a doc without content.
                        owner.showError(
                            sessionId,
                            requestId,
                            StringResolver.getString(R.string.slides_timeout_refresh),
                            false
                        )
                    }
                    return
                }
            }
        }
    }

    private suspend fun poll(): Pair<SlidesDoc?, PollOutcome> {
        val waited = System.currentTimeMillis() - startTimeMillis
        // Uses the live state's sessionId when the owner has state for this session, otherwise
        // defaultTitle.
        val effectivePptId = owner.stateOf(sessionId)?.sessionId ?: defaultTitle
        return owner.repository.pollSession(requestId, pptId, effectivePptId, waited)
    }
}
