/*
 * Loads the current session's saved chat and marks the shared message and the question it answers
 * as selected. It then rebuilds the view model's list so that each user message is followed by its
 * agent replies. Each entry then leaves the loading state and has its markdown split before the
 * RecyclerView is set up.
 */
package unnamed

import androidx.room.withTransaction
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.business.agent.share.AgentShareFragment

class ShareMessagesLoader(private val viewModel: ShareSelectionController) {
    suspend fun loadMessages() {
        // Without a session, nothing loads and the list stays as it was.
        val holder = viewModel.session ?: return
        val splitter = MarkdownSplitter()
        val fragShareId = if (viewModel.getFragment() is AgentShareFragment) {
            (viewModel.getFragment() as AgentShareFragment).shareHelper
        } else {
            null
        }
        
        val chatDao = DatabaseProvider.getDatabase()
        val messages = chatDao.database.withTransaction(LoadChatTask(chatDao, holder.holder.info.id, 1))
        
        val userMsgs = mutableListOf<ChatContent>()
        val agentMsgs = mutableListOf<ChatContent>()
        
        messages?.forEach { c ->
            if (c == fragShareId) c.selected = true
            // A user message is selected when it is the parent of the shared reply.
            if (c.type == ChatGravity.RIGHT.type && fragShareId != null && c.id == fragShareId.parentId) {
                c.selected = true
            }
            if (c.type == ChatGravity.RIGHT.type) {
                userMsgs.add(c)
            } else {
                c.agent = holder.agentDetail
                agentMsgs.add(c)
            }
        }
        
        // Agent replies grouped under the id of the user message they answer
        val groupedAgentMsgs = agentMsgs.groupBy { it.parentId }
        val finalMessages = viewModel.chatEntities
        // If the load returned null, the list is still cleared and set up empty.
        finalMessages.clear()
        
        // Order follows the user messages; agent replies whose parentId matches no user message
        // are dropped.
        userMsgs.forEach { userMsg ->
            finalMessages.add(userMsg)
            groupedAgentMsgs[userMsg.id]?.let { finalMessages.addAll(it) }
        }
        
        finalMessages.forEach { item ->
            item.loading = false
            splitter.splitMarkdown(item.content, item.nodeViews, false)
        }
        
        viewModel.setupRecyclerView()
    }
}
