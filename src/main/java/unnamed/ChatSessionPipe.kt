/*
 * Runs one chat exchange over a server-sent event stream. It creates a conversation, waits for the
 * agent instance, then runs up to five rounds. Each round catches up missed messages, starts
 * streamSse as a child job with an open signal and an outcome signal, sends the pending message
 * once, and waits for the outcome. A wake reply or a non-terminal drop starts another round; a
 * terminal outcome, a timeout or a failed send ends the pipe.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.chatSessionPipe(session: ClawAskPresenter, resumed: Boolean) {
    session.logClaw("step=1 create-conversation resume=$resumed")
    // A null conversation id ends the pipe before any stream is opened.
    val conversationId = session.createConversation() ?: return
    session.logClaw("step=2 await-ready conv=$conversationId")
    if (!ClawAgentManager.instance.awaitUsable()) {
        session.logClaw("skip: instance not ready")
        return
    }

    // The reason goes to catchUpMessages and the log; it becomes "after-wake" or "sse-drop" when a
    // round ends without returning.
    var reason = if (resumed) "resume" else "enter"
    repeat(5) { round ->
        if (CoroutineScopes.isScopeActive(this).not()) return
        session.logClaw("step=pipe round=${round + 1} reason=$reason lastSeq=${session.lastSeq}")

        session.catchUpMessages(reason = reason)
        val channel = ChatUtils.createDefault()
        val hold = ChatUtils.createDefault()
        val tailJob = CoroutineLauncher.launch(this) { session.streamSse(conversationId, channel, hold) }

        try {
            session.logClaw("step=4 subscribe-sse")
            // Waits at most 15 s for the open signal; on timeout the reader keeps running and the
            // round still catches up and sends.
            val opened = CoroutineTimeouts.runWithTimeout({ channel.await() }, 15000L)
            if (opened != null) {
                session.logClaw("step=5 sse-open ok")
            } else {
                session.logClaw("step=5 sse-open pending, continue after+send without killing socket")
            }

            // 打开 SSE 后再 after 补齐
            session.catchUpMessages(reason = "after-open")

            var wokeNeedPipeRebuild = false
            // sentFlag is set only on SENT, so later rounds do not send the message again.
            if (session.sentFlag.not()) {
                when (session.sendMessage(conversationId)) {
                    ClawAskPresenter.SendOutcome.SENT -> session.sentFlag = true
                    ClawAskPresenter.SendOutcome.WOKE -> wokeNeedPipeRebuild = true
                    ClawAskPresenter.SendOutcome.ABORT_FAILED -> return
                    else -> Unit
                }
            }

            if (wokeNeedPipeRebuild) {
                session.logClaw("step=7 send 9602, wait ready then rebuild pipe")
                // Stops this round's reader before waiting for readiness; return@repeat then
                // starts the next round.
                tailJob.cancel()
                if (ClawAgentManager.instance.awaitUsable().not()) {
                    session.logClaw("skip: still not ready after 9602")
                    return
                }
                reason = "after-wake"
                return@repeat
            }

            session.logClaw("step=8 wait-sse timeoutMs=120000")
            // A 120 s timeout here ends the whole pipe rather than starting another round.
            val outcome = CoroutineTimeouts.runWithTimeout({ hold.await() }, 120000L)
            if (outcome == null) {
                session.logClaw("step=done timeout waiting sse")
                return
            }

            when (outcome) {
                in ClawAskPresenter.TERMINAL_OUTCOMES -> {
                    session.logClaw("step=done terminal=$outcome lastSeq=${session.lastSeq}")
                    return
                }

                else -> {
                    session.logClaw("sse dropped outcome=$outcome, catch-up and resubscribe")
                    // Any outcome outside TERMINAL_OUTCOMES counts as a drop, so the next round
                    // catches up and subscribes again.
                    reason = "sse-drop"
                }
            }
        } finally {
            // Cancels the reader on every exit from the round, including returns and exceptions.
            tailJob.cancel()
        }
    }

    session.logClaw("step=done pipe rounds exhausted")
}
