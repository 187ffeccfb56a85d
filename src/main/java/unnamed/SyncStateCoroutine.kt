/*
 * Syncs the whole session when round is null and only that round otherwise, for the current user.
 * On success it refreshes the page state.
 */
package unnamed

// 同步会话，成功后刷新页面状态
private suspend fun HomePreFragment.syncState(
    round: HistoryUiRound?,
    currentSession: HistoryUiSession
) {
    val userId: String = UserDbManager.currentUid()
    val sessionId: String = currentSession.sessionId
    val success: Boolean = if (round == null) {
        AiChatService.instance.syncChatSession(sessionId, userId)
    } else {
        AiChatService.instance.syncChatRound(sessionId, round.messageId, userId)
    }

    // The null binding check skips the UI updates once the view is gone.
    if (success && binding != null) {
        if (round != null) {
            refreshSectionGroup(sessionId)
        }
        (sectionModel.value as ModeViewModel).resetSelection()
    }
}
