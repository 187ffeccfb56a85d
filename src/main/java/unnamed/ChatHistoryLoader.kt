package unnamed

import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the newest ordinary chat into fragment.messageCache: each question (oldest first, with its
 * files) maps to the models' answers to it, keyed by model code. An empty database leaves the
 * cache empty.
 */
internal suspend fun ChatHistoryLoader(fragment: ChatModelFragment) {
    val rounds = withContext(Dispatchers.IO) {
        val chat = DatabaseProvider.chatDao().queryChats(0).firstOrNull() ?: return@withContext emptyMap()
        val contentDao = DatabaseProvider.chatContentDao()
        val result = LinkedHashMap<ChatContentEntity, LinkedHashMap<String, ChatContentEntity>>()
        for (ask in contentDao.getAsks(ChatGravity.RIGHT.type, chat.id)) {
            val files = contentDao.getAskFilesByCctId(ask.id)
            if (files.isNotEmpty()) {
                ask.files = files
            }
            val answers = LinkedHashMap<String, ChatContentEntity>()
            contentDao.getModelRecords(ask.id)?.forEach { answers[it.code] = it }
            result[ask] = answers
        }
        result
    }
    fragment.messageCache.clear()
    fragment.messageCache.putAll(rounds)
}
