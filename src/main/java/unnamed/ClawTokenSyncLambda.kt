/*
 * Fetches the first session sync page for the current user with an empty cursor, stores its
 * nextCursor as the owner's defaultSessionId and passes hasMore to the refresh layout.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClawTokenSyncLambda(private val owner: HistoryFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = UserDbManager.currentUid()

        val page = AiChatService.loadSessionSyncPage("", uid)
        // A null page leaves the owner's fields and layout as they were.
        if (page == null) return

        owner.defaultSessionId = page.nextCursor
        val b = owner.binding
        // Works only while the owner still has a binding; otherwise the cursor is stored and the
        // layout is skipped.
        if (b != null) {
            val refreshLayout = b.refreshLayout
            if (refreshLayout != null) {
                refreshLayout.V = true
                refreshLayout.C = page.hasMore
            }
        }
    }
}
