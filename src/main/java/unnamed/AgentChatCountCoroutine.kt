/*
 * Counts the messages of the agent chat behind a content item. It runs a one-parameter Room query
 * on the chat table through CoroutinesRoom, then passes the row, if one is found, to the DAO's
 * count method.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import kotlin.coroutines.cancellation.CancellationException

class AgentChatCountCoroutine(private val item: ContentItem) {
    // Loads the agent chat by id and counts it; any failure yields 0
    suspend operator fun invoke(): Int =
        try {
            val dao = DatabaseProvider.agentChatDao()
            val id = item.id
            // The second argument is the number of bind slots, which bindLong(1, ...) then fills
            // with the item id.
            val query = RoomSQLiteQuery.acquire("select * from agent_chat where id = ?", 1)
            query.bindLong(1, id.toLong())
            val signal = createCancellationSignal()
            // A missing row comes back as null and yields 0 without counting.
            val agentDatabase = CoroutinesRoom.execute(dao.db, false, signal, QueryCallable(dao, query, 0)) as ChatContent?
            agentDatabase?.let {
                DatabaseProvider.agentChatDao().countMessages(it)
            } ?: 0
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of being turned into
            // 0 by the general catch below.
            throw e
        } catch (e: Exception) {
            0
        }
}
