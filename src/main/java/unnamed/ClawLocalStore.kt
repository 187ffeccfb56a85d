/*
 * Stores chat conversations, messages, task parts and attachments in the current user's Room
 * database, and reads them back as the bean types that callers use. Writes from server history,
 * streamed task events and task status updates all go through upsertMessage. It matches an
 * incoming message to an existing row and merges error, body and abort state before writing. Reads
 * go through buildMessages, which sorts rows and rebuilds each message with its parts and
 * attachments. Many public methods reject blank ids or non-positive agent ids up front and run
 * their database work inside safeRun, so a failure is logged and the caller gets an empty or
 * default value rather than an exception.
 */
package unnamed

import androidx.room.withTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.bean.ClawSseParts
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
import com.solrodor.kmzs.repository.db.entity.ClawPartEntity
import com.talmevan.kitcommon.log.LogHelper
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import com.google.gson.JsonElement
import com.google.gson.JsonNull

object ClawLocalStore {

    /** The store itself, under the name its Java-style callers use. */
    val instance: ClawLocalStore get() = this

    /**
     * Shared by toPartEntity, which writes a part's children as JSON, and buildMessages, which
     * reads them back.
     */
    private val gson = Gson()
    /**
     * Keeps the generic element type that erasure would lose, so Gson can rebuild children as a
     * List of ClawSsePart instead of generic maps.
     */
    private val partListType: Type = object : TypeToken<List<ClawSsePart>>() {}.type

    /**
     * Each call looks up the database for the uid that is current at that moment, so nothing here
     * keeps a database across calls. The same holds for the two accessors below and for the
     * attachment DAO lookups.
     */
    fun partDao() =
        UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawPartDao()

    fun conversationDao() =
        UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawConversationDao()

    fun messageDao() =
        UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao()

    /**
     * A non-positive agent id gets a one-shot flow of an empty list and never touches the
     * database. Any other id observes the DAO's live query.
     */
    fun observeConversations(agentId: Long): Flow<List<ClawConversationEntity>> {
        if (agentId <= 0L) return flowOf(emptyList())
        return conversationDao().observeByAgent(agentId)
    }

    /**
     * If reading or building fails, safeRun returns null and the caller gets an empty list, the
     * same as when there are no messages.
     */
    suspend fun listConversationMessages(agentId: Long): List<ClawChatMessageBean> {
        if (agentId <= 0L) return emptyList()
        return safeRun { buildMessages(messageDao().listByAgent(agentId)) } ?: emptyList()
    }

    /**
     * Builds messages the same way as listConversationMessages, from the DAO's seq-based query,
     * and orders them with buildMessages.
     */
    suspend fun listSeqMessages(agentId: Long): List<ClawChatMessageBean> {
        if (agentId <= 0L) return emptyList()
        return safeRun { buildMessages(messageDao().listSeqMessages(agentId)) } ?: emptyList()
    }

    suspend fun listMessageIds(conversationId: String): List<String> {
        if (conversationId.isBlank()) return emptyList()
        return safeRun { messageDao().listMessageIds(conversationId) } ?: emptyList()
    }

    suspend fun listMessagesByConversation(conversationId: String): List<ClawChatMessageBean> {
        if (conversationId.isBlank()) return emptyList()
        return safeRun { buildMessages(messageDao().listByConversation(conversationId)) } ?: emptyList()
    }

    /**
     * A blank id or a non-positive limit returns an empty page without a query. A failed query
     * also returns an empty page.
     */
    suspend fun loadMessagePage(conversationId: String, limit: Int): MessagePage {
        if (conversationId.isBlank() || limit <= 0) return MessagePage()
        return safeRun { MessagePage(buildMessages(messageDao().listLatestMessages(conversationId, limit))) }
            ?: MessagePage()
    }

    /**
     * A failure and a conversation with no seq both return 0, so callers cannot tell these cases
     * apart.
     */
    suspend fun getLastSeq(conversationId: String): Long {
        if (conversationId.isBlank()) return 0L
        return safeRun { messageDao().getLastSeq(conversationId) } ?: 0L
    }

    suspend fun getMaxSeq(conversationId: String): Long {
        if (conversationId.isBlank()) return 0L
        return safeRun { messageDao().getMaxSeq(conversationId) } ?: 0L
    }

    suspend fun isConversationStreaming(conversationId: String): Boolean {
        if (conversationId.isBlank()) return false
        return safeRun { messageDao().isConversationStreaming(conversationId) } ?: false
    }

    suspend fun isTaskAborted(conversationId: String): Boolean {
        if (conversationId.isBlank()) return false
        return safeRun { messageDao().isTaskAborted(conversationId) } ?: false
    }

    /**
     * The session id is normalized before anything else. If normalization yields null, the result
     * is false without a lookup.
     */
    suspend fun isSessionActive(conversationId: String, sessionId: String?): Boolean {
        val normalizedSessionId = ClawConversationEntity.normalizeText(sessionId) ?: return false
        if (conversationId.isBlank()) return false
        // The session is the reply message: it is active while that message of the conversation streams.
        return safeRun {
            messageDao().findByMessageId(normalizedSessionId)
                ?.let { it.conversationId == conversationId && it.streaming == 1 }
        } ?: false
    }

    /**
     * Bad input is DROPPED. When the channel check throws, or returns null, the result is WAITING,
     * so a database failure never reports DROPPED.
     */
    suspend fun updateTaskState(conversationId: String, sessionId: String?): SendOutcome {
        val normalizedSessionId = ClawConversationEntity.normalizeText(sessionId) ?: return SendOutcome.DROPPED
        if (conversationId.isBlank()) return SendOutcome.DROPPED
        return safeRun { checkConversationChannel(conversationId, normalizedSessionId) }
            ?: SendOutcome.WAITING
    }

    /**
     * Returns at once when the row exists, so the title and timestamps of an existing conversation
     * are never overwritten. Both callers in this object pass the same value for both timestamps.
     */
    suspend fun insertConversation(
        conversationId: String,
        agentId: Long,
        title: String?,
        lastMessageAt: Long,
        updatedAt: Long,
    ) {
        if (conversationDao().findById(conversationId) != null) return
        conversationDao().insertIfMissing(
            ClawConversationEntity().apply {
                this.conversationId = conversationId
                this.agentId = agentId
                this.title = ClawConversationEntity.truncate(title)
                this.createdAt = lastMessageAt
                this.lastMessageAt = updatedAt
            },
        )
    }

    /**
     * 保存服务端返回的会话。
     */
    suspend fun saveConversation(
        bean: ClawConversationBean,
        title: String,
        agentId: Long,
    ) {
        // A blank conversation id or a non-positive agent id saves nothing.
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        if (agentId <= 0L) return
        // A missing or non-positive server timestamp falls back to the current time. That value is
        // used as both timestamps of a new row.
        val createdAt = bean.createdAt?.takeIf { it > 0L } ?: System.currentTimeMillis()
        safeRun {
            insertConversation(
                conversationId = conversationId,
                agentId = agentId,
                title = title,
                lastMessageAt = createdAt,
                updatedAt = createdAt,
            )
        }
    }

    suspend fun saveServerMessage(
        bean: ClawChatMessageBean?,
        agentId: Long,
        clearTransientErrorWhenAbsent: Boolean,
    ) {
        if (bean == null) return
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        if (agentId <= 0L) return
        // ClawMessageOrder turns the bean's createdAt into millis. A non-positive result is
        // replaced by the current time, so upsertMessage and touchConversation both get a positive
        // stamp.
        val messageCreatedAt = ClawMessageOrder.createdAtMillis(bean.createdAt)
        val createdAt = if (messageCreatedAt > 0L) messageCreatedAt else System.currentTimeMillis()
        // Both steps share one safeRun. If the upsert throws, the conversation is not touched.
        safeRun {
            upsertMessage(
                bean,
                agentId,
                createdAt,
                clearTransientErrorWhenAbsent = clearTransientErrorWhenAbsent,
            )
            // Moves the conversation's lastMessageAt forward only. An older message leaves it as
            // it is.
            touchConversation(createdAt, conversationId)
        }
    }

    /**
     * Merges an incoming message into its stored row, or creates one. The existing row is found by
     * server id first, then by client id within the conversation, then through findPendingMessage
     * for agent replies. The flags choose whose error fields win.
     */
    suspend fun upsertMessage(
        bean: ClawChatMessageBean,
        agentId: Long,
        now: Long,
        keepExistingErrorCode: Boolean = false,
        clearTransientErrorWhenAbsent: Boolean = false,
        preserveAbortState: Boolean = true,
    ) {
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        // A missing or blank sender counts as "user". Only the value "agent", in any case, turns
        // on agent handling such as keeping replyToMessageId.
        val senderType = bean.senderType?.takeIf { it.isNotBlank() } ?: "user"
        val isAgent = "agent".equals(senderType, true)
        val streaming = ClawSsePayload.isTaskInFlight(bean.taskStatus, bean.streaming)
        val old = bean.id
            ?.takeIf { it.isNotBlank() }
            ?.let { messageDao().findByMessageId(it) }
            ?: bean.clientMessageId
                ?.takeIf { it.isNotBlank() }
                ?.let { messageDao().findByClientMessageId(conversationId, it) }
            ?: findPendingMessage(
                conversationId = conversationId,
                senderType = senderType,
                messageId = bean.id,
                taskStatus = bean.taskStatus,
                seq = bean.seq,
                createdAt = now,
            )
        // True only when abort state is to be kept and the matched row is already aborted. With no
        // matched row, the nullable equals gives false.
        val preserveAfterAbort = preserveAbortState && old?.taskStatus.equals("aborted", true)
        val incomingErrorCode = bean.errorCode?.takeIf { it.isNotBlank() }
        val existingErrorCode = old?.errorCode?.takeIf { it.isNotBlank() }
        // 错误码按数字归一后判断账户类型
        val normalizedErrorCode = incomingErrorCode?.trim().orEmpty().let { code ->
            if (code.isEmpty()) "" else code.toLongOrNull()?.toString() ?: code
        }
        // Only a code that maps to a type other than NONE counts as an account error. Such an
        // error may replace the stored code even on an aborted row.
        val isAccountError = when (normalizedErrorCode) {
            "9629" -> AccountType.PREMIUM
            "9630" -> AccountType.BALANCE
            else -> AccountType.NONE
        } != AccountType.NONE
        // Order matters. Clearing wins, so an incoming blank wipes the stored code. An aborted row
        // keeps its old code unless the new one is an account error. Otherwise the incoming code
        // is used, or the old one if none comes in. Example: the stored row is aborted with code
        // "7", the incoming code is blank, nothing is cleared: the result stays "7".
        val resolvedErrorCode = when {
            clearTransientErrorWhenAbsent -> incomingErrorCode.orEmpty()
            preserveAfterAbort && isAccountError -> incomingErrorCode.orEmpty()
            preserveAfterAbort -> existingErrorCode.orEmpty()
            keepExistingErrorCode -> existingErrorCode ?: incomingErrorCode.orEmpty()
            else -> incomingErrorCode ?: existingErrorCode.orEmpty()
        }
        // Follows the error code rules, but without a separate keepExistingErrorCode case: outside
        // clearing and abort, a non-blank incoming message wins.
        val resolvedErrMessage = when {
            clearTransientErrorWhenAbsent -> bean.errMessage?.takeIf { it.isNotBlank() }.orEmpty()
            preserveAfterAbort && !isAccountError -> old?.errMessage.orEmpty()
            else -> bean.errMessage?.takeIf { it.isNotBlank() } ?: old?.errMessage.orEmpty()
        }
        // An aborted row keeps its old text when the update has no body or reports "failed". Any
        // other update replaces the body, even with an empty string.
        val body = when {
            preserveAfterAbort &&
                (bean.body.isNullOrBlank() ||
                    "failed".equals(bean.taskStatus, true)) -> old?.body.orEmpty()

            else -> bean.body.orEmpty()
        }
        val entity = ClawMessageEntity().apply {
            // Reuses the matched row's localId, or 0 when nothing matched. The DAO write below
            // gets the same key as the stored row.
            localId = old?.localId ?: 0L
            messageId = bean.id.orEmpty()
            clientMessageId = bean.clientMessageId.orEmpty()
            this.conversationId = conversationId
            this.agentId = agentId
            // A message without a seq, such as every task event built in this object, keeps the
            // seq already stored.
            this.seq = bean.seq ?: old?.seq
            this.senderType = senderType
            this.body = body
            contentType = bean.contentType.orEmpty().ifBlank { "text" }
            // An aborted row stays "aborted" in both status and taskStatus, and is never
            // streaming, whatever the update says.
            this.status = if (preserveAfterAbort) "aborted" else bean.status.orEmpty()
            this.taskStatus = when {
                preserveAfterAbort -> old?.taskStatus.orEmpty()

                else -> bean.taskStatus.orEmpty()
            }
            this.streaming = if (preserveAfterAbort) 0 else if (streaming) 1 else 0
            // The row's createdAt is replaced by the caller's timestamp on every upsert, not only
            // on insert.
            this.createdAt = now
            this.errorCode = resolvedErrorCode
            this.errMessage = resolvedErrMessage
            modelRef = bean.modelRef.orEmpty().ifBlank { old?.modelRef.orEmpty() }
            // Only agent messages keep a reply target. User rows always store an empty one.
            replyToMessageId = if (isAgent) {
                bean.replyToMessageId.orEmpty()
                    .ifBlank { old?.replyToMessageId.orEmpty() }
            } else {
                ""
            }
        }

        messageDao().insertMessageDefaultsAndUpsert(entity)
    }

    /**
     * Attachments with a blank id are skipped. If the message id is blank, the whole list is
     * skipped. Each attachment is its own insert, and no transaction groups them.
     */
    suspend fun saveAttachments(
        conversationId: String,
        messageId: String,
        attachments: List<ClawAttachmentBean>?,
    ) {
        if (messageId.isBlank()) return
        attachments.orEmpty().forEach { attachment ->
            val attachmentId = attachment.id.orEmpty()
            if (attachmentId.isBlank()) return@forEach
            UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawAttachmentDao()
                .insert(
                    ClawAttachmentEntity().apply {
                        this.attachmentId = attachmentId
                        this.conversationId = conversationId
                        this.messageId = messageId
                        direction = attachment.direction.orEmpty()
                        fileName = attachment.fileName.orEmpty()
                        mimeType = attachment.mimeType.orEmpty()
                        sizeBytes = attachment.sizeBytes
                        // When there is no direct URL, the presigned URL is stored in its place.
                        url = attachment.url.orEmpty().ifBlank { attachment.presignedUrl.orEmpty() }
                        status = attachment.status.orEmpty()
                    },
                )
        }
    }

    /**
     * Writes one streamed agent event: the message row, then all its parts. Both steps are in one
     * safeRun, so if the upsert fails the parts are not replaced.
     */
    suspend fun saveTaskEvent(
        conversationId: String,
        messageId: String,
        agentId: Long,
        body: String?,
        status: String?,
        taskStatus: String?,
        parts: List<ClawSsePart>,
        partTotal: Int?,
        createdAt: Long,
        errorCode: String = "",
        errMessage: String = "",
        clearTransientErrorWhenAbsent: Boolean = false,
        modelRef: String?,
    ) {
        if (conversationId.isBlank() || messageId.isBlank() || agentId <= 0L) return
        safeRun {
            // The bean has no seq and no client id. The existing row is found by message id or by
            // the pending-placeholder search, and keeps its seq.
            upsertMessage(
                ClawChatMessageBean(
                    id = messageId,
                    conversationId = conversationId,
                    clientMessageId = null,
                    senderType = "agent",
                    body = body,
                    contentType = null,
                    status = status,
                    taskStatus = taskStatus,
                    streaming = null,
                    createdAt = createdAt,
                    seq = null,
                    attachments = null,
                    parts = null,
                    errorCode = errorCode,
                    errMessage = errMessage,
                    modelRef = modelRef,
                    replyToMessageId = null,
                ),
                agentId = agentId,
                now = createdAt,
                clearTransientErrorWhenAbsent = clearTransientErrorWhenAbsent,
            )
            replaceParts(conversationId, messageId, parts, partTotal)
        }
    }

    /**
     * Records a task status change on the agent reply. Only an "aborted" status turns on abort
     * preservation. Any other status may overwrite an earlier abort.
     */
    suspend fun saveTaskUpdate(
        conversationId: String,
        agentId: Long,
        status: String,
        messageId: String?,
        updatedAt: Long,
        modelRef: String?,
        fallbackMessageId: String?,
    ) {
        if (conversationId.isBlank() || agentId <= 0L || status.isBlank()) return
        // A non-positive update time is replaced by the current time before it becomes the row's
        // createdAt.
        val createdAt = updatedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
        val keepAborted = "aborted".equals(status, true)
        safeRun {
            // The fallback message id is stored as the reply target. The message id itself may be
            // null, and then lookup goes to the pending-placeholder search.
            upsertMessage(
                ClawChatMessageBean(
                    id = messageId,
                    conversationId = conversationId,
                    clientMessageId = null,
                    senderType = "agent",
                    body = null,
                    contentType = null,
                    status = if (keepAborted) null else status,
                    taskStatus = status,
                    streaming = null,
                    createdAt = createdAt,
                    seq = null,
                    attachments = null,
                    parts = null,
                    errorCode = null,
                    errMessage = null,
                    modelRef = modelRef,
                    replyToMessageId = fallbackMessageId,
                ),
                agentId = agentId,
                now = createdAt,
                preserveAbortState = keepAborted,
            )
        }
    }

    /**
     * Parts are nested by ClawSsePart's helper first. Those with a blank resolved id are dropped
     * before indexing, so sortIndex counts only kept parts. Example: three parts whose middle one
     * has no id are stored with indexes 0 and 1.
     */
    suspend fun replaceParts(
        conversationId: String,
        messageId: String,
        parts: List<ClawSsePart>,
        partTotal: Int?,
    ) {
        val normalized = ClawSseParts.nestForStore(parts).filter { it.resolvedId().isNotBlank() }
        partDao().replaceMessageParts(
            conversationId = conversationId,
            messageId = messageId,
            items = normalized.mapIndexed { index, part ->
                toPartEntity(conversationId, messageId, part, index, partTotal)
            },
        )
    }

    /**
     * Widens the stored seq range to include messageSeq. A minSeq of 0 means no range yet.
     * Example: an empty range and seq 5 gives 5 to 5. Seq 3 then gives 3 to 5. Seq 4 changes
     * nothing and is not written.
     */
    suspend fun updateSeqRange(conversationId: String, messageSeq: Long?) {
        if (messageSeq == null || messageSeq <= 0L) return
        val dao = conversationDao()
        // This method has no safeRun of its own. A missing conversation row ends it quietly, which
        // is why saveMessage inserts the conversation first.
        val current = dao.findById(conversationId) ?: return
        val nextMax = maxOf(current.maxSeq, messageSeq)
        val nextMin = when {
            current.minSeq == 0L -> messageSeq
            else -> minOf(current.minSeq, messageSeq)
        }
        if (nextMax == current.maxSeq && nextMin == current.minSeq) return
        dao.updateSeqRange(conversationId, nextMax, nextMin)
    }

    suspend fun updateConversationAgent(agentId: Long, conversationId: String) {
        if (conversationId.isBlank() || agentId <= 0L) return
        safeRun { conversationDao().updateAgent(conversationId, agentId) }
    }

    suspend fun setConversationRunning(conversationId: String, running: Boolean) {
        if (conversationId.isBlank()) return
        safeRun {
            conversationDao().updateRunning(conversationId, if (running) 1 else 0)
        }
    }

    suspend fun setUnreadCount(conversationId: String, unreadCount: Int) {
        if (conversationId.isBlank()) return
        // Negative counts are stored as 0.
        val safeUnreadCount = unreadCount.coerceAtLeast(0)
        safeRun { conversationDao().updateUnreadCount(conversationId, safeUnreadCount) }
    }

    suspend fun deleteConversation(conversationId: String) {
        if (conversationId.isBlank()) return
        safeRun { conversationDao().deleteById(conversationId) }
    }

    /**
     * The whole batch runs in one safeRun. The first failing message ends the loop, and messages
     * saved before it stay saved.
     */
    suspend fun saveMessages(messages: List<ClawChatMessageBean>, agentId: Long) {
        if (messages.isEmpty() || agentId <= 0L) return
        safeRun {
            messages.forEach { saveMessage(it, agentId) }
        }
    }

    suspend fun clearHistory(conversationId: String) {
        if (conversationId.isBlank()) return
        try {
            CoroutineLauncher.runIn(AppDispatchers.io) {
                val database = UserDbManager.getUserDatabase(UserDbManager.currentUid())
                // Deleting the messages, clearing the preview and stopping the running flag happen
                // in one transaction, so none stays behind if another fails.
                database.withTransaction {
                    messageDao().deleteByConversation(conversationId)
                    conversationDao().updatePreview(conversationId, "")
                    conversationDao().updateRunning(conversationId, 0)
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            LogHelper.e("ClawLocalStore", "clear claw history fail: $error")
        }
    }

    /**
     * Saves one history message and updates its conversation. The conversation is created first,
     * because updateSeqRange and touchConversation do nothing without it. This method has no
     * safeRun of its own.
     */
    suspend fun saveMessage(
        bean: ClawChatMessageBean,
        agentId: Long,
    ) {
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        val messageCreatedAt = ClawMessageOrder.createdAtMillis(bean.createdAt)
        val createdAt = if (messageCreatedAt <= 0L) System.currentTimeMillis() else messageCreatedAt
        val sender = bean.senderType.orEmpty()
        val active = ClawSsePayload.isTaskInFlight(bean.taskStatus, bean.streaming)

        // Only user messages give a new conversation a title. Any other sender creates it with an
        // empty title.
        insertConversation(
            conversationId = conversationId,
            agentId = agentId,
            title = if ("user".equals(sender, true)) bean.body else "",
            lastMessageAt = createdAt,
            updatedAt = createdAt,
        )
        // Keeps an error code already stored over one from history.
        upsertMessage(
            bean,
            agentId,
            createdAt,
            keepExistingErrorCode = true,
        )
        saveAttachments(
            conversationId = conversationId,
            messageId = bean.id.orEmpty(),
            attachments = bean.attachments,
        )
        updateSeqRange(conversationId, bean.seq)
        if ("user".equals(sender, true)) {
            conversationDao().updatePreview(conversationId, ClawConversationEntity.truncate(bean.body))
        }
        val messageId = bean.id?.takeIf { it.isNotBlank() }
        if ("agent".equals(sender, true) && messageId != null) {
            val parts = bean.parts.orEmpty()
            // Stored parts are replaced only when the message brings some. An agent message
            // without parts keeps the parts already stored.
            if (parts.isNotEmpty()) {
                replaceParts(conversationId, messageId, parts, null)
            }
        }
        conversationDao().setHydrated(conversationId, 1)
        // An agent message sets the running flag to its own in-flight state. Any other sender can
        // only set running to 1 and never clears it.
        if ("agent".equals(sender, true)) {
            conversationDao().updateRunning(conversationId, if (active) 1 else 0)
        } else if (active) {
            conversationDao().updateRunning(conversationId, 1)
        }
        touchConversation(createdAt, conversationId)
    }

    /**
     * Finds the latest agent placeholder that an agent event should update when lookup by id has
     * failed. With no message id the placeholder is always used. With an id, it is used only for
     * events that mark a terminal task.
     */
    private suspend fun findPendingMessage(
        conversationId: String,
        senderType: String,
        messageId: String?,
        taskStatus: String?,
        seq: Long?,
        createdAt: Long,
    ): ClawMessageEntity? {
        if (!"agent".equals(senderType, true)) return null
        val latestAgent = messageDao().findLatestAgentPlaceholder(conversationId) ?: return null
        if (messageId.isNullOrBlank()) return latestAgent
        // After an abort, the first user message after the placeholder marks where later agent
        // events stop belonging to the aborted reply.
        val boundary = if (latestAgent.taskStatus.equals("aborted", true)) {
            messageDao().findFirstUserAfterLocalId(conversationId, latestAgent.localId)
        } else {
            null
        }
        val terminalBoundary = when {
            boundary != null -> boundary
            else -> null
        }
        // Seq is compared only when both sides have one. Otherwise both timestamps must be
        // positive and the event must be older. With no boundary, the event belongs to the
        // placeholder. Example: boundary seq 10 and event seq 8 attaches. Event seq 12 does not,
        // and a new row is made.
        val eventBelongsBeforeAbortBoundary = terminalBoundary?.let {
            val boundarySeq = it.seq
            when {
                // 两边都有 seq 时按 seq 比较，否则比较时间
                seq != null && boundarySeq != null -> seq < boundarySeq
                else -> createdAt > 0 &&
                    it.createdAt > 0 &&
                    createdAt < it.createdAt
            }
        } ?: true
        val attachToPendingTerminal = !messageId.isNullOrBlank() &&
            (when {
                latestAgent.taskStatus.equals("aborted", true) -> eventBelongsBeforeAbortBoundary
                // A placeholder that is not aborted takes only events whose incoming status is
                // aborted or failed. Other events return null and create their own row.
                taskStatus.equals("aborted", true) || taskStatus.equals("failed", true) -> true
                else -> false
            })
        return latestAgent.takeIf { attachToPendingTerminal }
    }

    private suspend fun touchConversation(
        lastMessageAt: Long,
        conversationId: String,
    ) {
        // Timestamps that are not positive, missing conversations and older times are ignored. An
        // equal time is still written.
        if (lastMessageAt <= 0L) return
        val entity = conversationDao().findById(conversationId)
            ?: return
        if (lastMessageAt < entity.lastMessageAt) return
        conversationDao().touchConversation(
            conversationId = conversationId,
            lastMessageAt = lastMessageAt,
        )
    }

    /**
     * Runs the action on AppDispatchers.io with this object as receiver. Cancellation is rethrown,
     * so an aborted coroutine is not reported as a failure. Any other exception is logged and
     * becomes null, which callers turn into their default values.
     */
    internal suspend fun <T> safeRun(action: suspend ClawLocalStore.() -> T): T? {
        return try {
            CoroutineLauncher.runIn(AppDispatchers.io) { action(this@ClawLocalStore) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            LogHelper.e("ClawLocalStore", "persist fail: $error")
            null
        }
    }

    fun toPartEntity(
        conversationId: String,
        messageId: String,
        part: ClawSsePart,
        sortIndex: Int,
        fallbackPartTotal: Int?,
    ): ClawPartEntity {
        // A missing part seq is stored as 0. buildMessages reads 0 back as no seq.
        val partSeq = part.seq ?: 0
        // An explicit section wins. Otherwise it comes from the part total. Example: total 3, seq
        // 3 gives "conclusion" and seq 2 gives "process". With no total, the section is empty, as
        // for every part saved from history.
        val section = part.section?.takeIf { it.isNotBlank() }
            ?: when {
                fallbackPartTotal == null -> ""
                partSeq >= fallbackPartTotal -> "conclusion"
                else -> "process"
            }
        return ClawPartEntity().apply {
            this.messageId = messageId
            partId = part.resolvedId()
            this.conversationId = conversationId
            this.sortIndex = sortIndex
            this.partSeq = partSeq
            type = part.resolvedType()
            this.section = section
            bodyText = part.bodyText.orEmpty()
            status = part.status.orEmpty()
            phase = part.phase.orEmpty()
            nameKey = part.nameKey.orEmpty()
            abstractName = part.abstractName.orEmpty()
            toolName = part.toolName.orEmpty()
            durationMs = part.durationMs
            error = part.error.orEmpty()
            // null and JsonNull values are both stored as an empty string, which parseRawJsonElement
            // reads back as null.
            paramsJson = part.params.takeIf { it != null && it !is JsonNull }?.toString().orEmpty()
            resultJson = part.result.takeIf { it != null && it !is JsonNull }?.toString().orEmpty()
            // Only a non-empty children list is serialized. Null and empty both store an empty
            // string, which is read back as null.
            childrenJson = part.children
                .takeIf { !it.isNullOrEmpty() }
                ?.let { gson.toJson(it) }
                .orEmpty()
        }
    }

    // 逐条消息查询 parts 与附件，组装成消息结构
    suspend fun buildMessages(messages: List<ClawMessageEntity>): List<ClawChatMessageBean> {
        // The comparator sees the seq, creation time and local id of both rows.
        if (messages.isEmpty()) return emptyList()
        // Seq first (when both have one), then creation time, then local id; sortedWith is stable.
        val ordered = messages.sortedWith { a, b ->
            ClawMessageOrder.compare(a.seq, a.createdAt, a.localId, b.seq, b.createdAt, b.localId)
        }
        // Each message costs its own parts query and attachments query, so time grows with the
        // number of messages returned.
        return ordered.map { entity ->
            val streaming = entity.streaming == 1
            val messageId = entity.messageId.takeIf { it.isNotBlank() }
            val rawParts = if ("agent".equals(entity.senderType, true) && messageId != null) {
                partDao().getByMessage(messageId).map { part ->
                    val finished = "success".equals(part.status, true) ||
                        "error".equals(part.status, true) ||
                        part.error.isNotBlank()
                    // In a streaming message, each part without a success or error status and
                    // without an error text is shown as still streaming. In a finished message no
                    // part is streaming.
                    val interruptedTool = streaming && !finished
                    // 0 was the stored default for a missing seq, so it turns back into null here.
                    val partSeq = part.partSeq.takeIf { it > 0 }
                    val section = part.section.takeIf { it.isNotBlank() }
                    val children = part.childrenJson
                        .takeIf { it.isNotBlank() }
                        ?.let {
                            // Children JSON that fails to parse becomes null instead of failing
                            // the whole list.
                            kotlin.runCatching {
                                gson.fromJson<List<ClawSsePart>>(it, partListType)
                            }.getOrNull()
                        }
                    ClawSsePart(
                        partId = part.partId,
                        type = part.type.takeIf { it.isNotBlank() },
                        seq = partSeq,
                        streaming = interruptedTool,
                        bodyText = part.bodyText.takeIf { it.isNotBlank() },
                        status = part.status.takeIf { it.isNotBlank() },
                        phase = part.phase.takeIf { it.isNotBlank() },
                        toolName = part.toolName.takeIf { it.isNotBlank() },
                        nameKey = part.nameKey.takeIf { it.isNotBlank() },
                        abstractName = part.abstractName.takeIf { it.isNotBlank() },
                        params = parseRawJsonElement(part.paramsJson),
                        result = parseRawJsonElement(part.resultJson),
                        error = part.error.takeIf { it.isNotBlank() },
                        durationMs = part.durationMs,
                        children = children,
                        section = section,
                    )
                }
            } else {
                emptyList()
            }
            // Blank stored strings become null, and empty part or attachment lists become null, so
            // a read bean looks like a server bean with absent fields.
            ClawChatMessageBean(
                id = messageId,
                conversationId = entity.conversationId,
                clientMessageId = entity.clientMessageId.takeIf { it.isNotBlank() },
                senderType = entity.senderType,
                body = entity.body,
                contentType = entity.contentType,
                status = entity.status,
                taskStatus = entity.taskStatus,
                streaming = streaming,
                createdAt = entity.createdAt.takeIf { it > 0 },
                seq = entity.seq,
                attachments = if (messageId != null) {
                    // Attachments are loaded only for rows with a server message id. Rows saved
                    // with a blank id have none here.
                    UserDbManager.getUserDatabase(UserDbManager.currentUid())
                        .clawAttachmentDao()
                        .listByMessage(messageId)
                        .map { attachment ->
                            ClawAttachmentBean(
                                id = attachment.attachmentId,
                                direction = attachment.direction.takeIf { it.isNotBlank() },
                                fileName = attachment.fileName.takeIf { it.isNotBlank() },
                                mimeType = attachment.mimeType.takeIf { it.isNotBlank() },
                                sizeBytes = attachment.sizeBytes,
                                url = attachment.url.takeIf { it.isNotBlank() },
                                status = attachment.status.takeIf { it.isNotBlank() },
                            )
                        }
                } else {
                    emptyList()
                }.takeIf { it.isNotEmpty() },
                parts = rawParts.takeIf { it.isNotEmpty() },
                errorCode = entity.errorCode.takeIf { it.isNotBlank() },
                errMessage = entity.errMessage.takeIf { it.isNotBlank() },
                modelRef = entity.modelRef.takeIf { it.isNotBlank() },
                replyToMessageId = entity.replyToMessageId.takeIf { it.isNotBlank() },
            )
        }
    }

    /**
     * Blank text and text that fails to parse both become null, matching how toPartEntity stores
     * absent params and results.
     */
    private fun parseRawJsonElement(raw: String): JsonElement? {
        if (raw.isBlank()) return null
        return kotlin.runCatching { CommonUtils3.parseJson(raw) }.getOrNull()
    }
}
