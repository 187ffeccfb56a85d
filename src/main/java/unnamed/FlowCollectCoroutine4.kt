/*
 * Listens for chat messages and, for the first worker automation on that message's channel, shows
 * a toast that opens the chat, then requests a reload.
 */
package unnamed

import com.solrodor.kmzs.R

suspend fun FlowCollectCoroutine4(ctx: AutomationListViewModel) {
    ChatSyncManager.messageFlow.flow.collect { (channel, chatId) -> with(ctx) {
        // Messages from the channel's own session id are skipped.
        if (chatId == channelSessionId(channel)) return@collect
        for (status in _statuses.value) {
            if (status.role != AutomationListViewModel.Role.WORKER || channel !in status.channels) continue
            val rowId = status.automationId ?: continue
            val isCurrent = channel is Channel.Claw && ctx.appChat.isCurrentClawSession(chatId)
            _uiEvents.tryEmit(
                AutomationListViewModel.Event.Toast(ctx.getString(
                    if (isCurrent) R.string.worker_notify_returned_to_current
                    else R.string.worker_notify_returned,
                    channelLabel(channel)
                )) {
                    ctx.appChat.focus(channel, chatId)
                }
            )
            requestReload()
            // A row with a live card keeps its conversation; otherwise the chat is deleted.
            if (_liveCards.value.containsKey(rowId)) break

            ctx.sessionRepository.deleteConversation(chatId, channel)
            break
        }
    } }
}
