/*
 * Deletes agent chat history in one of two modes, chosen by whether an item was given. With no
 * item, it deletes every checked adapter row in a batch on the io dispatcher. With an item, it
 * deletes that one chat by id from two DAOs and then removes the row at the given position. The
 * adapter and the empty-state view are then updated to match.
 */
package unnamed

import android.view.View
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CoroutineScope

class DeleteItemLambda(
    private val item: HomeAgentHistoryBean?,
    private val host: InterAgentFragment,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val current = item
        // A null item means batch mode: every row whose checked flag is set is deleted.
        if (current == null) {
            val ids = ArrayList<Long>()
            val list = host.historyAdapter.items
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val dto = iterator.next()
                if (dto.checked) {
                    // Removing through the iterator lets rows be dropped during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove()
                    ids.add(dto.chatAgentEntity.id)
                }
            }
            if (ids.isNotEmpty()) {
                val deleted = CoroutineLauncher.withContext(
                    AppDispatchers.io,
                    RoomExecuteLambda(ids),
                )
                // The adapter is refreshed only when the database reports at least one deleted
                // row.
                if (deleted > 0) {
                    host.historyAdapter.notifyDataSetChanged()
                    // Once the last row is gone, the page leaves edit mode and shows the empty
                    // view.
                    if (host.historyAdapter.items.isEmpty()) {
                        val viewModel = host.pageViewModel
                        viewModel.editModelState.value = EditModel.MODEL_NORMAL
                        host.binding?.llAgentEmpty?.visibility = View.VISIBLE
                    }
                }
            }
            return
        }
        val chatId = current.chatAgentEntity.id
        val chatDao = DatabaseProvider.agentChatDao()
        // The chat rows are deleted first, inside a transaction. The history row is deleted only
        // if this removed at least one chat row.
        val deletedAsk = CoroutinesRoom.execute(chatDao.database, true, DeleteByIdCallable(chatDao, chatId, 0))
        if (deletedAsk <= 0) {
            return
        }
        val agentHistoryDao = DatabaseProvider.agentHistoryDao()
        val deletedAgent = CoroutinesRoom.execute(agentHistoryDao.database, true, DeleteByIdCallable(agentHistoryDao, chatId, 1))
        if (deletedAgent <= 0) {
            return
        }

        val list = host.historyAdapter.items
        val adapter = host.historyAdapter
        // With a single row left, the whole list is refreshed instead of animating one removal.
        // For example, size 1 leads to removeAt(position) followed by notifyDataSetChanged.
        if (list.size == 1) {
            list.removeAt(position)
            adapter.notifyDataSetChanged()
        } else {
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        host.binding?.llAgentEmpty?.visibility = if (list.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
