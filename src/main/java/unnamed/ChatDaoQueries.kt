/*
 * Static suspend helpers that combine several DAO calls into one operation for chats, agent
 * sessions, messages and files. The loaders fetch a list of parent rows and then, for each row,
 * run further queries whose results are copied into that row's own lists, so the query count grows
 * with the number of rows. The insert and update helpers write the parent row first and then stamp
 * its id onto the child references before writing those. The upsert helpers look up an existing
 * row by one or more keys and choose between update and insert from the result.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ChatModelRecordObj
import com.solrodor.kmzs.bean.strToFileType
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.repository.db.entity.SessionEntity

object ChatDaoQueries {
    @JvmStatic
    suspend fun deleteAndInsert(dao: ChatDao, sid: String) {
        // The delete runs before the insert for the same sid, so whatever delete removes is gone
        // before insert writes again.
        dao.delete(sid)
        dao.insert(sid)
    }

    @JvmStatic
    suspend fun getSessionsWithLastRightMessage(dao: AgentSessionDao): List<HomeAgentHistoryBean> {
        // The query receives the position of ChatGravity.RIGHT as an Int, so reordering that
        // enum's constants changes the value sent.
        return dao.getSessionsWithLastRightMessage(ChatGravity.RIGHT.ordinal)
    }

    @JvmStatic
    suspend fun loadChatContentsWithDetails(dao: AskFileDao2, chatId: Long): List<ChatContentEntity>? {
        val list =
            dao.getChatContents(chatId) ?: return null  // 如果没有chat_content数据，返回null
        // Each row's references and files are fetched by its id and replace the row's current
        // lists. A null result from the DAO leaves the list as it was. If the row's own list is
        // null, the ?. calls do nothing and the fetched items are dropped.
        for (entity in list) {
            val referEntities = dao.getReferEntities(entity.id)
            val fileEntities = dao.getAskFilesByCctId(entity.id)
            if (referEntities != null) {
                entity.references?.clear()
                entity.references?.addAll(referEntities)
            }
            if (fileEntities != null) {
                entity.files?.clear()
                entity.files?.addAll(fileEntities)
            }
        }
        return list
    }

    @JvmStatic
    suspend fun loadAgentChatDetails(dao: AskFileDao, sId: Long): List<ChatContent>? {
        val list =
            dao.loadAgentChatContents(sId) ?: return null  // 如果没有chat_content数据，返回null
        for (chat in list) {
            val referEntities = dao.getReferEntities(chat.id)
            val fileEntities = dao.getAskFilesByActId(chat.id)
            if (referEntities != null) {
                chat.references?.clear()
                chat.references?.addAll(referEntities)
            }
            if (fileEntities != null) {
                chat.files?.clear()
                chat.files?.addAll(fileEntities)
            }
        }
        return list
    }

    @JvmStatic
    suspend fun loadAgentChatDetailsDesc(
        dao: AskFileDao,
        sId: Long
    ): List<ChatContent>? {
        // Row order is whatever loadAgentChatContentsDesc returns. The attaching of references and
        // files matches loadAgentChatDetails.
        val list = dao.loadAgentChatContentsDesc(sId) ?: return null
        for (chat in list) {
            val referEntities = dao.getReferEntities(chat.id)
            val fileEntities = dao.getAskFilesByActId(chat.id)
            if (referEntities != null) {
                chat.references?.clear()
                chat.references?.addAll(referEntities)
            }
            if (fileEntities != null) {
                chat.files?.clear()
                chat.files?.addAll(fileEntities)
            }
        }
        return list
    }

    @JvmStatic
    suspend fun loadChatContentsByChatId(dao: AskFileDao2, cId: Long): List<ChatContentEntity>? {
        val list =
            dao.getChatContents(cId) ?: return null  // 如果没有chat_content数据，返回null
        for (entity in list) {
            val referEntities = dao.getReferEntities(entity.id)
            val fileEntities =
                dao.getAskFilesByCctId(entity.id)
            if (referEntities != null) {
                entity.references?.clear()
                entity.references?.addAll(referEntities)
            }
            if (fileEntities != null) {
                entity.files?.clear()
                entity.files?.addAll(fileEntities)
            }
        }
        return list
    }

    @JvmStatic
    suspend fun loadSessionsWithChats(dao: AgentSessionDao, chatType: Int): List<AgentChatWithAsk> {
        val finalList = mutableListOf<AgentChatWithAsk>()

        // 获取所有主对话
        val parentChats: List<ChatAgentEntity> = dao.getAllSessions()

        // 遍历主对话，获取子对话，并构建 AgentChatWithAsk 列表
        parentChats.forEach { parent ->
            val e = AgentChatWithAsk()
            e.chatAgentEntity = parent
            e.asks = dao.getAsks(chatType, parent.id)
            finalList.add(e)
        }

        return finalList
    }

    @JvmStatic
    suspend fun loadChatModelRecords(
        dao: ChatDao,
        chatType: Int,
        ask2ChatHistoryId: Int
    ): MutableList<ChatRequest2> {
        // The first ask of each chat decides the chat's time and, when it has files, the chat's
        // fileType. Files are read through DatabaseProvider.chatContentDao() rather than the dao
        // parameter.
        val chatRequests = mutableListOf<ChatRequest2>()
        // 获取所有主对话
        val parentChats: List<ChatEntity> =
            dao.queryChats(ask2ChatHistoryId)

        // 遍历主对话，获取子对话，并构建 ChatRequest2 列表
        parentChats.forEach { parent ->
            val request = ChatRequest2()
            request.chatEntity = parent
            request.asks = dao.getAsks(chatType, parent.id)
            for ((index, ask) in request.asks.withIndex()) {
                if (index == 0) {
                    // This overwrites the time on the ChatEntity returned by queryChats, so the
                    // entity handed back carries the first ask's time.
                    parent.time = ask.time
                }
                val persistedFiles = DatabaseProvider.chatContentDao().getAskFilesByCctId(ask.id)
                // 该提问下各模型的回答记录
                val modelRecords = DatabaseProvider.chatContentDao().getModelRecords(ask.id)
                    ?.map { entity ->
                        ChatModelRecordObj().apply {
                            icon = entity.icon
                            code = entity.code
                            isOptimum = entity.isOptimum
                        }
                    }
                // A null or empty file list leaves ask.files untouched. For example, with asks [a0
                // with files [f1], a1 with files [f2]], parent.fileType comes from f1's type. If
                // a0 has no files, parent.fileType keeps its loaded value even though a1 has
                // files.
                if (!persistedFiles.isNullOrEmpty()) {
                    ask.files = persistedFiles
                    val fileType = persistedFiles.first().type.strToFileType()
                    if (index == 0) {
                        parent.fileType = fileType
                    }
                }
            }
            chatRequests.add(request)
        }

        return chatRequests
    }

    @JvmStatic
    suspend fun insertAgentChatWithRefs(dao: AskFileDao, data: ChatContent): Long {
        val id = dao.insert(data)
        // Each reference gets the id returned by the insert as its agentChatId, which agent chat
        // references are read by. This must follow the insert, since the id does not exist before it.
        data.references?.forEach {
            // The table id is cleared so the reference points only at the agent chat.
            it.chatContentTabId = null
            it.agentChatId = id
        }
        dao.insertReferences(data.references)
        // Files are written as passed, and no new id is stamped onto them here.
        dao.insertFiles(data.files)
        return id
    }

    @JvmStatic
    suspend fun insertChatContentWithRefs(dao: AskFileDao2, data: ChatContentEntity): Long {
        // This mirrors insertAgentChatWithRefs: references get the new row id as chatContentTabId,
        // and agentChatId is set to null.
        val id = dao.insert(data)
        data.references?.forEach {
            it.chatContentTabId = id
            it.agentChatId = null
        }
        dao.insertReferEntities(data.references)
        dao.insertFiles(data.files)
        return id
    }

    @JvmStatic
    suspend fun replaceAgentChatRefs(dao: AskFileDao, data: ChatContent) {
        // The update relies on data.id already being set. References are re-stamped with that id
        // and upserted, so references missing from data.references are not removed here.
        dao.update(data)
        data.references?.forEach {
            it.chatContentTabId = null
            it.agentChatId = data.id
        }
        dao.upsertReferences(data.references)
        dao.upsertFiles(data.files)
        return
    }


    /**
     * 按 sessionId + messageId + model 查找已有消息，存在则更新，否则插入。
     */
    @JvmStatic
    suspend fun upsertMessage(dao: MessageDao, message: MessageEntity): Long {
        // The three fields form the lookup key. They are also absent from the update in
        // upsertMessageEntity, so a matched row keeps them unchanged.
        val existing = dao.findByMessageId(
            sessionId = message.sessionId,
            messageId = message.messageId,
            model = message.model
        )
        return upsertMessageEntity(dao, existing, message)
    }

    /**
     * 先尝试插入，插入失败（返回 -1）时改为更新。
     */
    @JvmStatic
    suspend fun upsertSession(dao: SessionDao, session: SessionEntity): Long {
        // On the update path this returns -1 rather than a row id, so callers cannot treat the
        // result as the session's id.
        val rowId = dao.insert(session)
        if (rowId == -1L) {
            dao.update(session)
        }
        return rowId
    }

    @JvmStatic
    suspend fun saveMessageIfValid(dao: MessageDao, message: MessageEntity): Long {
        // A blank messageId or event skips the duplicate check. A message with event "" is
        // therefore always inserted as a new row.
        if (message.messageId.isBlank() || message.event.isBlank()) {
            return dao.insertMessage(message)
        }
        val existing = dao.findByEvent(
            sessionId = message.sessionId,
            messageId = message.messageId,
            event = message.event
        )
        return upsertMessageEntity(dao, existing, message)
    }

    @JvmStatic
    suspend fun upsertMessageEntity(
        dao: MessageDao,
        existing: MessageEntity?,
        message: MessageEntity
    ): Long {
        // Values are passed by position with existing.id last, so this order must match the
        // parameters of updateMessage. The update path returns existing.id, while the insert path
        // returns insertMessage's result.
        return if (existing != null) {
            // 按已有记录的 id 更新各字段
            dao.updateMessage(
                message.requestId,
                message.seq,
                message.event,
                message.role,
                message.artifactType,
                message.leftSide,
                message.contentType,
                message.text,
                message.think,
                message.status,
                message.webSearch,
                message.hasMedia,
                message.businessCode,
                message.syncSeq,
                message.deleted,
                message.dataJson,
                message.createTime,
                message.updateTime,
                existing.id
            )
            existing.id
        } else {
            dao.insertMessage(message)
        }
    }

    @JvmStatic
    suspend fun searchSessionsByKeyword(
        dao: AgentSessionDao,
        keyword: String
    ): List<HomeAgentHistoryBean> {
        // The query uses the same RIGHT ordinal as getSessionsWithLastRightMessage.
        return dao.searchSessionsByKeyword(ChatGravity.RIGHT.ordinal, keyword)
    }

    /**
     * Claw 消息的去重入库：
     * 1. 使用 localId 命中
     * 2. 使用 messageId 命中
     * 3. 使用 conversationId + clientMessageId 命中（仅 client_message_id 非空时）
     * 4. 均未命中则插入新消息
     */
    @JvmStatic
    suspend fun upsertClawMessage(dao: MessageDao2, message: ClawMessageEntity): Long {
        // Only a localId above 0 is looked up. If no row has that id, the code falls through to
        // the other keys instead of inserting at once.
        message.localId.takeIf { it > 0L }?.let { localId ->
            if (dao.getByLocalId(localId) != null) {
                dao.update(message)
                return message.localId
            }
        }
        // Lookup by messageId comes first. A blank messageId, or a lookup that finds nothing,
        // falls back to clientMessageId within the same conversationId.
        val existing = message.messageId.takeIf { it.isNotBlank() }
            ?.let { dao.findByMessageId(it) }
            ?: message.clientMessageId.takeIf { it.isNotBlank() }
                ?.let { dao.findNonEmptyClientMessageId(message.conversationId, it) }

        if (existing == null) {
            return dao.insert(message)
        }

        // Copying the found localId makes the update target the existing row. For example, an
        // incoming localId of 0 and a messageId matching row 42 leads to an update of row 42 and a
        // return of 42.
        message.localId = existing.localId
        dao.update(message)
        return existing.localId
    }

    @JvmStatic
    suspend fun saveFilesForMessage(
        dao: ClawFileDao,
        clientMessageId: String,
        messageId: String,
        files: List<AskFile>
    ) {
        // The delete runs before the empty check, so passing an empty list clears the stored files
        // for these ids and inserts none.
        dao.deleteByConversationIdAndClientMessageId(clientMessageId, messageId)
        if (files.isEmpty()) return
        dao.insert(files)
    }
}
