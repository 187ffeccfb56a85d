package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity

/**
 * One chat row with its asks (chat_content rows), as ChatDaoQueries.loadChatModelRecords builds it.
 */
class ChatRequest2 {
    var chatEntity: ChatEntity? = null
    var asks: List<ChatContentEntity> = emptyList()
}
