/*
 * Turns stored conversation rows plus sync status into the history screen state. Each row with a
 * non-blank id becomes a ClawHistorySession with fallback time and title, read flags, a day offset
 * from today, and a flag for the conversation currently open under stateKey.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object ConversationListMapper {
    fun map(
        conversations: List<ClawConversationEntity>,
        loadMoreErrorText: String?,
        stateKey: String?,
        sync: SyncStatus,
        viewModel: ChatViewModel,
    ): ClawHistoryUiState {
        val defaultTitle = AppContextHolder.get()
            .getString(R.string.str_claw_workbench_new_chat)
        // Null when stateKey is null or has no state, so no session is marked active.
        val activeConversationId = stateKey
            ?.let { key -> viewModel.conversationStates[key]?.conversationId }
        val today = LocalDate.now()
        val sessions = conversations.mapNotNull { session ->
            val conversationId = session.conversationId.takeUnless { it.isNullOrBlank() }
                ?: return@mapNotNull null
            // A zero or negative lastMessageAt falls back to creation time.
            val displayTime = session.lastMessageAt.takeIf { it > 0L } ?: session.createdAt
            val sessionTitle = session.title.takeUnless { it.isNullOrBlank() } ?: defaultTitle
            val running = session.running == 1
            val unread = ClawConversationEntity.isNotSpecialApp(session.channel) && session.unreadCount > 0
            val automation = session.automation == 1
            // Negative for past days: a message from yesterday gives -1, one from today gives 0.
            val dayOffset = ChronoUnit.DAYS.between(
                today,
                DateUtils.epochMillisToLocalDate(displayTime),
            )
            ClawHistorySession(
                conversationId,
                sessionTitle,
                displayTime,
                running,
                session.channel,
                unread,
                automation,
                dayOffset,
                conversationId == activeConversationId,
            )
        }
        return ClawHistoryUiState(
            sync.syncing,
            sessions,
            sync.hasMore,
            loadMoreErrorText,
        )
    }
}
