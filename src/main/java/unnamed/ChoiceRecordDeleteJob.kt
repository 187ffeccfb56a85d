package unnamed

import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.eventbus.EventMsg
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.withContext

suspend fun ChatHistoryDialog.ChoiceRecordDeleteJob(groupPosition: Int, childPosition: Int, recordId: Long) {
    // A childPosition of -1 deletes the whole session group. Any other value deletes one ask
    // within that group.
    if (childPosition == -1) {
        // 删除整个会话组
        val removedName = chatAdapter.groups[groupPosition].chatAgentEntity.name.orEmpty()
        chatIds.remove(recordId)
        withContext(AppDispatchers.io) { deleteAgentSession(recordId) }
        chatAdapter.groups.removeAt(groupPosition)
        chatAdapter.notifyDataChanged()
        EventBusHolder.getDefault().post(EventMsg(40, ChoiceRecordBean(recordId)))
        chatHistoryListener?.onChange(removedName)
    } else {
        // 删除 ask 列表中的某条
        val group = chatAdapter.groups[groupPosition] as AgentChatWithAsk
        val childList = group.asks
        val item = childList[childPosition] as ChatContent

        val deleted = withContext(AppDispatchers.io) {
            DatabaseProvider.agentChatDao().deleteById(item.id)
        }
        // If the DAO reports a count of zero or less, the UI and the event are left untouched.
        if (deleted <= 0) return

        // Deleting the last remaining ask removes the whole session, its records and the group
        // row.
        if (childList.size != 1) {
            // The row's position is read before the ask leaves the list; a collapsed group shows
            // no child rows, so nothing is removed on screen then.
            val flat = if (childPosition < chatAdapter.getChildCount(groupPosition)) {
                chatAdapter.getGroupStart(groupPosition) + 1 + childPosition
            } else {
                -1
            }
            childList.removeAt(childPosition)
            if (flat >= 0) {
                chatAdapter.notifyItemRemoved(flat)
            }
        } else {

            // The session's agent_chat rows go with it (ON DELETE CASCADE).
            withContext(AppDispatchers.io) { deleteAgentSession(recordId) }
            chatAdapter.groups.removeAt(groupPosition)
            chatAdapter.notifyDataChanged()
        }

        // 删除消息，传递 session+ask ID
        EventBusHolder.getDefault().post(EventMsg(40, ChoiceRecordBean(recordId, item.id)))
        chatHistoryListener?.onChange(group.chatAgentEntity.name.orEmpty())
    }
}

/** Deletes one agent_session row by id (DeleteCallable's session branch); returns the count. */
private suspend fun deleteAgentSession(id: Long): Int {
    val dao = DatabaseProvider.agentSessionDao()
    return CoroutinesRoom.execute(dao.database, true, DeleteCallable(dao, id, 1)) as Int
}
