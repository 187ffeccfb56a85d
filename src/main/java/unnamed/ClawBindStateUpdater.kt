/*
 * Builds the next ChannelState from a channel bind result: given the current state, it copies it
 * with the bean's awaiting, account, session and bind-failure values. clearSession or isRefresh
 * drops the session id. clearSession also turns off the error and loading flags, which otherwise
 * come from the captured state rather than the current one.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChannelBindBean

class ClawBindStateUpdater(
    private val clearSession: Boolean,
    private val bean: ClawChannelBindBean,
    private val isRefresh: Boolean,
    private val fallbackSessionId: String?,
    private val isNew: Boolean,
    private val state: ChannelState,
) : (Any?) -> ChannelState {

    override fun invoke(p1: Any?): ChannelState {
        val current = p1 as ChannelState
        val isBound = bean.isAwaiting
        val channelId = bean.accountId
        // Example: with neither flag set and bean.sessionId null, the current state's session id
        // is kept.
        val resolvedSessionId =
            if (clearSession || isRefresh) null
            else bean.sessionId ?: current.sessionId
        val isChatLimited = bean.isBindFailed
        val showBindError = if (clearSession) false else state.showBindError
        val showLoading = if (clearSession) false else state.showLoading

        // The four flags after the first keep their current values.
        return current.copy(
            isCleared = clearSession,
            isAwaiting = isBound,
            accountId = channelId,
            sessionId = resolvedSessionId,
            fallbackSessionId = fallbackSessionId,
            isNew = isNew,
            isBindFailed = isChatLimited,
            showBindError = showBindError,
            showLoading = showLoading,
        )
    }
}
