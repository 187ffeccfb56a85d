/*
 * Function that maps a channel bind result onto an updated ChannelState, marking it connected with
 * no bind failure, and resetting session, agent and history readiness while a connection is in
 * progress.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChannelBindBean

class ClawBindCopyLambda(
    private val isConnecting: Boolean,
    private val isOffline: Boolean,
    private val bind: ClawChannelBindBean,
    private val sessionId: String?
) : (ChannelState) -> ChannelState {
    override fun invoke(old: ChannelState): ChannelState {
        val accountId = bind.accountId
        // A session id is kept only when offline and not connecting, taking the bind's id if
        // non-null and otherwise the old one.
        val sessionIdVal = if (isConnecting || !isOffline) null else bind.sessionId ?: old.sessionId
        // A non-blank new session id replaces the proposal, while a null or blank one keeps the
        // old proposal.
        val proposedSessionId = if (isConnecting) null else if (sessionId.isNullOrBlank()) old.proposedSessionId else sessionId
        return old.copy(
            isConnecting = isConnecting,
            isConnected = true,
            isClawOffline = isOffline,
            accountId = accountId,
            sessionId = sessionIdVal,
            proposedSessionId = proposedSessionId,
            isSessionReady = if (isConnecting) false else old.isSessionReady,
            isAgentReady = if (isConnecting) false else old.isAgentReady,
            isBindFailed = false,
            isHistoryLoaded = if (isConnecting) false else old.isHistoryLoaded
        )
    }
}
