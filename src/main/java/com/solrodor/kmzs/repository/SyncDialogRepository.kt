/*
 * Keeps a per-user local database in step with the server's synced sessions, dialogs and PPT
 * tasks. Session lists are written through persistSessionItem, which clears dialogLoaded whenever
 * the local max sync seq differs from the server's. ensureSessionSynced then pages a session's
 * dialogs under a per-session mutex: each page is written by persistDialogItems, and after a
 * complete page-through syncMessageSeqs drops local rows the server never confirmed. The delete
 * and rename methods call the server first and change local rows only after a successful response.
 * The only shared state is two maps of mutexes, one keyed by session id and one by message id.
 */
package com.solrodor.kmzs.repository

import androidx.room.withTransaction
import com.solrodor.kmzs.bean.SyncBatchDeleteRequest
import com.solrodor.kmzs.bean.SyncBatchDeleteResult
import com.solrodor.kmzs.bean.SyncDialogListResult
import com.solrodor.kmzs.bean.SyncSessionListResult
import com.solrodor.kmzs.bean.SyncSessionTitleResult
import com.solrodor.kmzs.bean.slides.SlidesHandoffDto
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.solrodor.kmzs.session.model.SessionMessageCodec
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.ApiClient
import unnamed.ApiUtils
import unnamed.BizType
import unnamed.MessageDao
import unnamed.MessageEntityMapper
import unnamed.PptTaskDao
import unnamed.PptTaskMapper
import unnamed.PptType
import unnamed.PptTypeUtils
import unnamed.SessionDao
import unnamed.SessionSyncPage
import unnamed.SlidesDoc
import unnamed.SlidesDocDao
import unnamed.SlidesExportManager
import unnamed.SlidesHandoff
import unnamed.SlidesMapper
import unnamed.SlidesOutline
import unnamed.UserDbManager

object SyncDialogRepository {

    /**
     * One mutex per session id, created on first use, so concurrent syncs of the same session run
     * one after another while different sessions sync in parallel.
     */
    private val syncLocks = ConcurrentHashMap<String, Mutex>()
    /**
     * One mutex per message id, used by fetchAnswerItem so only one detail request per message
     * runs at a time.
     */
    private val fetchLocks = ConcurrentHashMap<String, Mutex>()

    /**
     * Resolves the API service again on every call rather than caching it.
     */
    private fun service() = ApiClient.service.apiService()

    /**
     * A blank id returns false with no network call. Otherwise the result of syncSessionInternal
     * is returned, run while holding the session's mutex, so a second caller's sync starts only
     * after the first one has finished writing.
     */
    suspend fun ensureSessionSynced(
        sessionId: String,
        uid: String = UserDbManager.currentUid(),
        force: Boolean = false
    ): Boolean {
        if (sessionId.isBlank()) return false
        // The getOrPut extension on a concurrent map goes through putIfAbsent, so two racing
        // callers end up holding the same stored Mutex even if both built one.
        val lock = syncLocks.getOrPut(sessionId) { Mutex() }
        return lock.withLock { syncSessionInternal(sessionId, uid, force) }
    }

    suspend fun deleteSyncBatch(
        sessions: List<String>,
        messages: List<Pair<String, String>>,
        uid: String
    ): Boolean {
        // With nothing to delete, no request is sent and the result is false.
        if (sessions.isEmpty() && messages.isEmpty()) return false
        val request = SyncBatchDeleteRequest().apply {
            this.sessions = sessions.map { SyncBatchDeleteRequest.DeleteSessionItem(it) }
            this.messages = messages.map { SyncBatchDeleteRequest.DeleteMessageItem(it.first, it.second) }
        }
        // Any exception from the call becomes null and is handled like an unsuccessful response,
        // leaving local rows untouched.
        val response = runCatching { service().deleteSyncItems(request) }.getOrNull()
        if (response == null || !response.isSus) return false
        val transferDao = UserDbManager.getTransferDao(uid)
        val recordDao = UserDbManager.getRecordDao(uid)
        // When the server returns no per-item results, every requested id counts as deleted.
        // Example: with sessions [a, b], a result marking a deleted and b not removes only a
        // locally, while a null result removes both.
        val result = response.result as SyncBatchDeleteResult?
        val deletedSessions = result?.sessionResults
            ?.filter { it.deleted }
            ?.map { it.sessionId }
            ?: sessions
        val deletedMessages = result?.messageResults
            ?.filter { it.deleted }
            ?.map { it.sessionId to it.messageId }
            ?: messages
        // For each deleted session, its message rows are removed through recordDao and then its
        // session row through transferDao.
        deletedSessions.forEach { sessionId ->
            recordDao.deleteBySession(sessionId)
            transferDao.deleteSession(sessionId)
        }
        // Each pair is destructured as (sessionId, messageId), matching the order used to build
        // the request.
        deletedMessages.forEach { (sessionId, messageId) ->
            recordDao.deleteMessageRow(sessionId, messageId)
        }
        return true
    }

    /**
     * Returns false and keeps the local row when the call throws or the response is not
     * successful. Otherwise the row is deleted and the result is true.
     */
    suspend fun deleteMessage(sessionId: String, messageId: String, uid: String): Boolean {
        val response = runCatching {
            service().deleteSyncMessage(mapOf("sessionId" to sessionId, "messageId" to messageId))
        }.getOrNull()
        if (response == null || !response.isSus) return false
        val recordDao = UserDbManager.getRecordDao(uid)
        recordDao.deleteMessageRow(sessionId, messageId)
        return true
    }

    /**
     * Same contract as deleteMessage, but the session's message rows and the session row are both
     * removed after the server accepts.
     */
    suspend fun deleteSession(sessionId: String, uid: String): Boolean {
        val response = runCatching {
            service().deleteSyncSession(mapOf("sessionId" to sessionId))
        }.getOrNull()
        if (response == null || !response.isSus) return false
        val transferDao = UserDbManager.getTransferDao(uid)
        val recordDao = UserDbManager.getRecordDao(uid)
        recordDao.deleteBySession(sessionId)
        transferDao.deleteSession(sessionId)
        return true
    }

    /**
     * Drops local messages that are still unsynced after a complete dialog sync,
     * together with their PPT tasks and slide docs, then refreshes the session counter.
     */
    suspend fun syncMessageSeqs(
        sessionId: String,
        messageDao: MessageDao,
        pptTaskDao: PptTaskDao,
        slidesDocDao: SlidesDocDao,
        sessionDao: SessionDao,
        messageIds: List<Long>
    ) {
        // An empty id list returns before any query, so the session's local seq is not recomputed.
        if (messageIds.isEmpty()) return
        val unsynced = mutableListOf<Long>()
        // Ids are queried in chunks of 999 to stay within SQLite's bound-variable limit. Example:
        // 2,500 ids become chunks of 999, 999 and 502.
        messageIds.chunked(999).forEach { chunk ->
            messageDao.findUnsyncedIds(sessionId, chunk).forEach { unsynced.add(it) }
        }
        if (unsynced.isNotEmpty()) {
            unsynced.chunked(999).forEach { chunk ->
                pptTaskDao.deleteByMessageIds(chunk)
                slidesDocDao.deleteByMessageIds(chunk)
                messageDao.deleteByIds(sessionId, chunk)
            }
            // The local seq is reset to the count of remaining user messages, and only when
            // something was actually deleted.
            val newSeq = messageDao.countUserMessages(sessionId)
            sessionDao.updateLocalSeq(sessionId, newSeq)
        }
    }

    /**
     * Turns each server dialog item into one or more MessageEntity rows according to its event,
     * then writes them. Under SLIDES_V2 business codes, rows are merged with any stored row for
     * the same message and event and then upserted. All other rows are inserted directly. A
     * ppt_task artifact is also bound to the written row id.
     */
    suspend fun persistDialogItems(
        messageDao: MessageDao,
        pptTaskDao: PptTaskDao,
        items: List<SyncDialogListResult.SyncDialogItem>
    ) {
        items.forEach { item ->
            val entities = mutableListOf<MessageEntity>()
            if (item.event == "assistant_answer") {
                // With no answers, a single assistant row is written whose text is the error
                // message for data.code, or for -1 when the code is missing.
                val answers = item.data?.answers
                if (answers.isNullOrEmpty()) {
                    val assistant = MessageEntityMapper.toMessageEntity(item).apply {
                        role = "assistant"
                        model = item.data?.model?.takeIf { it.isNotBlank() } ?: "ai-ppt-v2"
                        leftSide = 1
                        contentType = "text"
                        text = SlidesExportManager.getErrorMessage(
                            item.data?.code ?: -1,
                            BizType.DEFAULT
                        )
                        // Only code, message and model are kept. The field becomes "" when data is
                        // null or all three are null, because the empty map yields null.
                        dataJson = item.data?.let { data ->
                            val map = mutableMapOf<String, Any>()
                            data.code?.let { map["code"] = it }
                            data.message?.let { map["message"] = it }
                            data.model?.let { map["model"] = it }
                            if (map.isNotEmpty()) ApiUtils.toJson(map) else null
                        } ?: ""
                    }
                    entities.add(assistant)
                } else {
                    // Each answer gets its own row, each starting from the same
                    // toMessageEntity(item) mapping before the per-answer fields are applied.
                    answers.forEach { answer ->
                    val assistant = MessageEntityMapper.toMessageEntity(item).apply {
                        role = "assistant"
                        model = answer.model?.takeIf { it.isNotBlank() } ?: "ai-ppt-v2"
                        leftSide = 1
                        contentType = "text"
                        // A FAILED status in any case gives the error text for the answer's error
                        // code. Other answers use their text, and a missing text falls back to the
                        // message for -1.
                        text = if ("FAILED".equals(answer.status, ignoreCase = true)) {
                            SlidesExportManager.getErrorMessage(
                                answer.error?.code ?: -1,
                                BizType.DEFAULT
                            )
                        } else {
                            answer.text ?: SlidesExportManager.getErrorMessage(
                                -1,
                                BizType.DEFAULT
                            )
                        }
                        think = answer.thinkingContent ?: ""
                        webSearch = if (answer.webSearch) 1 else 0
                        // The status is overwritten only by a non-blank server status. Otherwise
                        // the mapper's value stays.
                        answer.status?.takeIf { it.isNotBlank() }?.let { status = it }
                        val map = mutableMapOf<String, Any>()
                        answer.rating?.let { map["rating"] = it }
                        answer.searchReferences?.takeIf { it.isNotEmpty() }?.let { map["searchReferences"] = it }
                        answer.error?.let { map["error"] = it }
                        // Holds rating, non-empty search references and error. The field is ""
                        // when none of them is present.
                        dataJson = if (map.isEmpty()) "" else ApiUtils.toJson(map)
                    }
                        entities.add(assistant)
                    }
                }
            } else if (item.event == "user_input") {
                val user = MessageEntityMapper.toMessageEntity(item).apply {
                    role = "user"
                    model = ""
                    // leftSide 0 marks the user side, while assistant and artifact rows use 1.
                    leftSide = 0
                    contentType = "text"
                    text = item.data?.text ?: ""
                    think = ""
                    webSearch = 0
                    // Images, files and models are kept only when non-empty, while inputParams is
                    // kept whenever it is non-null.
                    dataJson = item.data?.let { data ->
                        val map = mutableMapOf<String, Any>()
                        data.images?.takeIf { it.isNotEmpty() }?.let { map["images"] = it }
                        data.files?.takeIf { it.isNotEmpty() }?.let { map["files"] = it }
                        data.models?.takeIf { it.isNotEmpty() }?.let { map["models"] = it }
                        data.inputParams?.let { map["inputParams"] = it }
                        if (map.isNotEmpty()) ApiUtils.toJson(map) else null
                    } ?: ""
                }
                entities.add(user)
            } else if (item.event == "artifact" || item.event == "artifact_error") {
                // Artifact type comes from the item, else from the artifact payload itself
                val type = item.artifactType.takeIf { it.isNotBlank() } ?: run {
                    val payload = item.data?.artifact
                    if (payload == null) {
                        ""
                    } else {
                        // Any exception while reading the type fields yields a blank type instead
                        // of aborting the whole batch. A missing "type" falls through to
                        // "artifactType".
                        runCatching {
                            payload.get("type")?.asString
                                ?: payload.get("artifactType")?.asString
                                ?: ""
                        }.getOrDefault("")
                    }
                }
                val artifact = item.data?.artifact
                // The business code decides the outline parser: ppt_outline goes to SlidesMapper
                // under SLIDES_V2 and to PptTaskMapper otherwise, and ppt_outline_bump is handled
                // only under SLIDES_V2.
                val isSlidesV2 = PptTypeUtils.parseType(item.businessCode) == PptType.SLIDES_V2
                var handoff: SlidesHandoff? = null
                var slidesOutline: SlidesOutline? = null
                var task: PptTaskEntity? = null
                var slidesDoc: SlidesDoc? = null
                var outline: PptOutline? = null
                // The branches are exclusive, so at most one of handoff, slidesOutline, slidesDoc,
                // outline and task is set per item.
                if (artifact != null) {
                    if (type == "ppt_handoff") {
                        val dto = ApiUtils.fromJsonTree(artifact, SlidesHandoffDto::class.java)
                        // A payload that does not map to the DTO still produces a default
                        // SlidesHandoff, and null strings become "".
                        handoff = if (dto == null) {
                            SlidesHandoff()
                        } else {
                            SlidesHandoff(
                                defaultCount = dto.defaultCount,
                                skipMaterialPicker = dto.skipMaterialPicker,
                                targetBusinessCode = dto.targetBusinessCode ?: "",
                                triggerContent = dto.triggerContent ?: ""
                            )
                        }
                    } else if (isSlidesV2 && (type == "ppt_outline" || type == "ppt_outline_bump")) {
                        var parsed = SlidesMapper.parseOutline(artifact)
                        // A bump outline without its own id takes the item's artifact id, or ""
                        // when there is none.
                        if (type == "ppt_outline_bump" && parsed.outlineId.isBlank()) {
                            parsed = parsed.copy(outlineId = item.artifactId ?: "")
                        }
                        slidesOutline = parsed
                    } else if (type == "ppt_doc") {
                        slidesDoc = SlidesMapper.parseDoc(artifact)
                    } else if (!isSlidesV2 && type == "ppt_outline") {
                        outline = PptTaskMapper.parseOutline(artifact)
                    } else if (type == "ppt_task") {
                        task = PptTaskMapper.toTaskEntity(artifact)
                    }
                }
                val artifactMessage = MessageEntityMapper.toMessageEntity(item).apply {
                    role = "assistant"
                    text = ""
                    // A blank type names the row after the artifact id, or after the seq when that
                    // is blank too. Example: a blank artifactId and seq 12 give "artifact_12".
                    model = if (type.isBlank()) {
                        item.artifactId.ifBlank { "artifact_" + item.seq }
                    } else {
                        type
                    }
                    leftSide = 1
                    artifactType = type
                    contentType = type
                    // Without a parsed object, the raw artifact JSON is stored, or "" when there
                    // is no artifact. Otherwise the codec builds the payload from the one parsed
                    // object.
                    dataJson = if (outline == null && task == null && slidesOutline == null &&
                        slidesDoc == null && handoff == null
                    ) {
                        artifact?.toString() ?: ""
                    } else {
                        SessionMessageCodec.buildArtifactJson(outline, task, slidesOutline, slidesDoc, handoff)
                    }
                }
                entities.add(artifactMessage)
            } else {
                val other = MessageEntityMapper.toMessageEntity(item).apply {
                    // The role defaults to assistant, and only the role "user" is placed on the
                    // left side as 0.
                    role = item.role?.takeIf { it.isNotBlank() } ?: "assistant"
                    leftSide = if (role == "user") 0 else 1
                    text = item.data?.text ?: ""
                    // The whole data object is serialized for events that have no dedicated
                    // mapping.
                    dataJson = item.data?.let { ApiUtils.toJson(it) } ?: ""
                }
                entities.add(other)
            }
            entities.forEach { entity ->
                val businessCode = entity.businessCode.ifBlank { item.businessCode }
                val isSlidesV2 = PptTypeUtils.parseType(businessCode) == PptType.SLIDES_V2
                // Progress artifacts under SLIDES_V2 are never stored; the labelled return skips
                // just this entity and moves to the next.
                if (isSlidesV2 && entity.artifactType == "ppt_progress") return@forEach
                val rowId = if (isSlidesV2) {
                    // A stored row is looked up only when both messageId and event are non-blank.
                    // Otherwise the entity is written as new.
                    val existing = if (entity.messageId.isNotBlank() && entity.event.isNotBlank()) {
                        messageDao.findByEvent(entity.sessionId, entity.messageId, entity.event)
                    } else {
                        null
                    }
                    if (existing != null) {
                        // A locally streaming answer wins over an unfinished server copy
                        if (existing.artifactType.isBlank() &&
                            existing.status.equals("STREAMING", ignoreCase = true) &&
                            existing.lastEventId > 0L
                        ) {
                            val status = entity.status
                            // Local text, think, status and lastEventId survive unless the server
                            // reports COMPLETED, FAILED or CANCELLED. Example: a local STREAMING
                            // row at event 42 and a server copy with any other status keeps the
                            // local state, while a COMPLETED server copy replaces it.
                            if (!status.equals("COMPLETED", ignoreCase = true) &&
                                !status.equals("FAILED", ignoreCase = true) &&
                                !status.equals("CANCELLED", ignoreCase = true)
                            ) {
                                entity.text = existing.text
                                entity.think = existing.think
                                entity.status = existing.status
                                entity.lastEventId = existing.lastEventId
                            }
                        }
                        // Reasoning text already stored is not erased by an incoming row that
                        // lacks it.
                        if (entity.think.isBlank() && existing.think.isNotBlank()) {
                            entity.think = existing.think
                        }
                        // Keep the local payload when it carries more slide data than the incoming one
                        val keepExistingData = when {
                            // The stored payload is kept when the incoming one is blank, and the
                            // incoming one is taken when the stored one is blank. Otherwise the
                            // three slide checks below decide: a ready doc against a not-ready
                            // one, a pptId against none, and outline pages against none.
                            entity.dataJson.isBlank() && existing.dataJson.isNotBlank() -> true
                            existing.dataJson.isBlank() -> false
                            else -> {
                                val existingPayload = SessionMessageCodec.parsePayload(existing)
                                val incomingPayload = SessionMessageCodec.parsePayload(entity)
                                val existingDoc = existingPayload.slidesDoc?.let { SlidesMapper.fromDocDto(it) }
                                val incomingDoc = incomingPayload.slidesDoc?.let { SlidesMapper.fromDocDto(it) }
                                if (existingDoc != null && existingDoc.isReady &&
                                    (incomingDoc == null || !incomingDoc.isReady)
                                ) {
                                    true
                                } else if (existingDoc != null && existingDoc.pptId.isNotBlank() &&
                                    incomingDoc?.pptId.isNullOrBlank()
                                ) {
                                    true
                                } else {
                                    val existingOutline = existingPayload.slidesOutline
                                    val incomingOutline = incomingPayload.slidesOutline
                                    existingOutline != null && existingOutline.pages.isNotEmpty() &&
                                        (incomingOutline == null || incomingOutline.pages.isEmpty())
                                }
                            }
                        }
                        if (keepExistingData) {
                            entity.dataJson = existing.dataJson
                            val existingStatus = existing.status
                            val incomingStatus = entity.status
                            // A stored COMPLETED status is not downgraded by a non-terminal
                            // incoming status, while an incoming FAILED or CANCELLED still
                            // replaces it.
                            if (existingStatus.equals("COMPLETED", ignoreCase = true) &&
                                !incomingStatus.equals("COMPLETED", ignoreCase = true) &&
                                !incomingStatus.equals("FAILED", ignoreCase = true) &&
                                !incomingStatus.equals("CANCELLED", ignoreCase = true)
                            ) {
                                entity.status = existing.status
                            }
                            if (entity.text.isBlank() && existing.text.isNotBlank()) {
                                entity.text = existing.text
                            }
                        }
                    }
                    // The upsert's return value becomes rowId, which bindPptTask uses as the
                    // task's chatContentId.
                    messageDao.upsertSyncedMessage(entity)
                } else {
                    // Rows outside SLIDES_V2 are inserted without any merge with stored rows.
                    messageDao.insertMessage(entity)
                }
                if (entity.artifactType == "ppt_task") {
                    // The task is parsed again from the item's artifact rather than taken from the
                    // serialized dataJson.
                    val artifact = item.data?.artifact
                    if (artifact != null) {
                        bindPptTask(pptTaskDao, rowId, PptTaskMapper.toTaskEntity(artifact))
                    }
                }
            }
        }
    }

    /**
     * Returns null for a blank id, a failed or unsuccessful call, a missing result, an event other
     * than assistant_answer, or an item carrying a different non-blank messageId. Calls for the
     * same message id are serialized through fetchLocks.
     */
    suspend fun fetchAnswerItem(messageId: String): SyncDialogListResult.SyncDialogItem? {
        if (messageId.isBlank()) return null
        val lock = fetchLocks.getOrPut(messageId) { Mutex() }
        return lock.withLock {
            val response = runCatching {
                service().getSyncMessageDetail(messageId)
            }.getOrNull()
            if (response == null || !response.isSus) {
                // withLock is inline, so this return leaves the function directly, and the mutex
                // is still released by withLock's finally block.
                return null
            }
            val item = response.result as SyncDialogListResult.SyncDialogItem? ?: return null
            if (item.event != "assistant_answer") return null
            if (item.messageId.isNotBlank() && item.messageId != messageId) return null
            item
        }
    }

    /**
     * Fetches the first page (cursor "0", up to 500 sessions) and writes all its items inside one
     * Room transaction, so an exception partway rolls back the page and propagates. The next
     * cursor falls back to "0" when the server sends none.
     */
    internal suspend fun fetchSessionList(sessionListSource: String, uid: String): SessionSyncPage? {
        val response = runCatching {
            service().listSyncSessions("0", 500, sessionListSource)
        }.getOrNull()
        if (response == null || !response.isSus || response.result == null) return null
        val result = response.result as SyncSessionListResult
        UserDbManager.getDatabase(uid).withTransaction {
            result.data?.forEach { persistSessionItem(uid, it) }
        }
        return SessionSyncPage(result.start ?: "0", result.hasMore)
    }

    /**
     * Fetches one page of up to 500 sessions from the given cursor and persists each item on its
     * own, with no transaction. The returned cursor is the server's start, or the cursor passed in
     * when none is sent, so callers can keep paging until hasMore is false.
     */
    internal suspend fun syncSessionList(
        cursor: String = "0",
        sessionListSource: String = "",
        uid: String = UserDbManager.currentUid()
    ): SessionSyncPage? {
        val response = runCatching {
            service().listSyncSessions(cursor, 500, sessionListSource)
        }.getOrNull()
        if (response == null || !response.isSus || response.result == null) {
            return null
        }
        val result = response.result as SyncSessionListResult
        val list = result.data.orEmpty()
        if (list.isEmpty()) {
            return SessionSyncPage(result.start ?: cursor, result.hasMore)
        }
        list.forEach { item ->
            persistSessionItem(uid, item)
        }
        return SessionSyncPage(result.start ?: cursor, result.hasMore)
    }

    suspend fun renameSession(sessionId: String, title: String, uid: String): Boolean {
        // Blank ids or titles are rejected before any request.
        if (sessionId.isBlank() || title.isBlank()) return false
        val response = runCatching {
            service().updateSyncSessionTitle(mapOf("sessionId" to sessionId, "title" to title))
        }.getOrNull()
        // The cast runs before the checks, and a null response simply yields a null result.
        val result = response?.result as SyncSessionTitleResult?
        if (response == null || !response.isSus || result == null || !result.updated) {
            return false
        }
        val sessionDao = UserDbManager.getTransferDao(uid)
        // A non-blank title returned by the server is preferred over the requested one, and either
        // is normalized before it is stored.
        val finalTitle = if (!result.title.isBlank()) result.title else title
        sessionDao.updateTitle(SessionEntity.normalize(finalTitle), sessionId)
        return true
    }

    /**
     * Links a task to a message row and either inserts it or merges it into a stored task. The
     * stored task is found by taskId when that is non-blank, and otherwise, or when no row has
     * that taskId, by chatContentId.
     */
    suspend fun bindPptTask(pptTaskDao: PptTaskDao, chatContentId: Long, task: PptTaskEntity) {
        task.chatContentId = chatContentId
        val existing = task.taskId?.takeIf { it.isNotBlank() }
            ?.let { pptTaskDao.findByTaskId(it) }
            ?: pptTaskDao.findByChatContentId(chatContentId)
        if (existing == null) {
            pptTaskDao.insertTask(task)
            return
        }
        // The incoming task takes over the stored row's id so that updateTask overwrites that row
        // instead of adding a new one.
        task.id = existing.id
        task.chatContentId = chatContentId
        // Blank strings and zero numbers in the incoming task are filled from the stored row, so a
        // sparse server copy does not erase known URLs, sizes or counts.
        if (task.genTime == 0L) task.genTime = existing.genTime
        if (task.coverUrl.isBlank()) task.coverUrl = existing.coverUrl
        if (task.pptUrl.isBlank()) task.pptUrl = existing.pptUrl
        if (task.pdfUrl.isBlank()) task.pdfUrl = existing.pdfUrl
        if (task.longImageUrl.isBlank()) task.longImageUrl = existing.longImageUrl
        if (task.pagesJson.isBlank()) task.pagesJson = existing.pagesJson
        if (task.title.isBlank()) task.title = existing.title
        if (task.pointCost == 0L) task.pointCost = existing.pointCost
        if (task.pageCount == 0) task.pageCount = existing.pageCount
        if (task.fileSize == 0L) task.fileSize = existing.fileSize
        if (task.errCode.isBlank()) task.errCode = existing.errCode
        if (task.outlineId.isBlank()) task.outlineId = existing.outlineId
        if (task.templateId.isBlank()) task.templateId = existing.templateId
        // These three fields are always taken from the stored row, whatever the incoming task
        // carries.
        task.templateThumb = existing.templateThumb
        task.paramsJson = existing.paramsJson
        task.outlineJson = existing.outlineJson
        pptTaskDao.updateTask(task)
    }

    /**
     * Pages the session's dialogs from the server into the local database, 500 per request, and
     * records the cursor reached. Returns true on success, including an early return when the
     * dialogs are already loaded and force is false. Returns false on any failed page or
     * non-cancellation exception; pages already written stay stored.
     */
    suspend fun syncSessionInternal(sessionId: String, uid: String, force: Boolean): Boolean {
        val transferDao = UserDbManager.getTransferDao(uid)
        val recordDao = UserDbManager.getRecordDao(uid)
        val pptTaskDao = UserDbManager.getDatabase(uid).pptTaskDao()
        if (!force) {
            val session = transferDao.getSession(sessionId)
            if (session != null && session.dialogLoaded == 1) return true
        }
        // A placeholder row holding only the id guarantees the later cursor and preview updates
        // have a session row to act on.
        if (transferDao.getSession(sessionId) == null) {
            transferDao.upsertSession(SessionEntity().apply { id = sessionId })
        }
        // Paging starts at the highest sync seq already stored, or at "0" when the session has no
        // synced messages.
        var cursor = recordDao.getMaxSyncSeq(sessionId)?.toString() ?: "0"
        try {
            // Sessions created only locally have nothing to reconcile
            val localIds: List<Long> = if (sessionId.startsWith("local_") && !sessionId.startsWith("local_msg_")) {
                emptyList()
            } else {
                // Unsynced ids are captured before paging, so only rows that were unsynced when
                // the sync started are candidates for removal.
                recordDao.getUnsyncedIds(sessionId)
            }
            var completed = false
            var page = 0
            while (true) {
                // page is compared before it is incremented, so at most 5,001 pages are requested.
                // Stopping at the cap leaves completed false, which skips reconciliation.
                if (page++ > 5000) break
                val response = runCatching {
                    service().listSyncDialogs(sessionId, cursor, 500)
                }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                if (response == null || !response.isSus || response.result == null) {
                    return false
                }
                val result = response.result as SyncDialogListResult
                val items = result.data
                if (!items.isNullOrEmpty()) {
                    persistDialogItems(
                        messageDao = recordDao,
                        pptTaskDao = pptTaskDao,
                        items = items
                    )
                }
                // The cursor advances only when the server sends a new start.
                cursor = result.start ?: cursor
                if (!result.hasMore) {
                    completed = true
                    break
                }
            }
            // The cursor reached is saved both after a complete run and when the page cap stops
            // the loop.
            transferDao.updateDialogCursor(cursor, sessionId)
            // Local unsynced rows are dropped only after the server has reported no more pages,
            // since an incomplete run cannot show that a row is truly absent.
            if (completed) {
                val slidesDocDao = UserDbManager.getDatabase(uid).slidesDocDao()
                syncMessageSeqs(sessionId, recordDao, pptTaskDao, slidesDocDao, transferDao, localIds)
            }
            // The preview is taken from the first user message. When there is none, the stored
            // preview stays unchanged.
            val preview = recordDao.getFirstUserText(sessionId)?.takeIf { it.isNotBlank() }
            if (preview != null) {
                transferDao.updateLastPreview(SessionEntity.normalize(preview), sessionId)
            }
            return true
        } catch (e: Exception) {
            // Cancellation propagates to the caller, and every other exception is reported as
            // false.
            if (e is CancellationException) throw e
            return false
        }
    }

    suspend fun persistSessionItem(uid: String, item: SyncSessionListResult.SyncSessionItem) {
        // A missing server id is stored as "".
        val id = item.id ?: ""
        val sessionDao = UserDbManager.getTransferDao(uid)
        val messageDao = UserDbManager.getRecordDao(uid)
        val existing = sessionDao.getSession(id)
        val maxSyncSeq = messageDao.getMaxSyncSeq(id)
        val session = SessionEntity().apply {
            this.id = id
            title = SessionEntity.normalize(item.title)
            businessCode = item.businessCode ?: ""
            currentRound = item.currentRound
            agentId = item.agentId
            serverSyncSeq = item.syncSeq
            // Summary is capped at 64 KiB
            summaryJson = item.messages?.takeIf { it.isNotEmpty() }?.let { messages ->
                val summary = messages.map { message ->
                    SyncSessionListResult.SessionMessage().apply {
                        // Each summary entry copies only these five fields from the server
                        // message.
                        messageId = message.messageId ?: ""
                        primaryModel = message.primaryModel ?: ""
                        models = message.models
                        images = message.images
                        questionCount = message.questionCount
                    }
                }
                // A JSON string longer than 65,536 characters is not stored whole; only the first
                // entry, the one the session list reads, is kept then.
                ApiUtils.toJson(summary)?.takeIf { it.length <= 65536 }
                    ?: ApiUtils.toJson(summary.take(1))?.takeIf { it.length <= 65536 }
            } ?: ""
            deleted = item.deleted
            createTime = MessageEntityMapper.parseTimestamp(item.createTime)
            updateTime = MessageEntityMapper.parseTimestamp(item.updateTime)
            // Dialogs must be reloaded unless the local max sync seq matches the server's
            val changed = maxSyncSeq == null || maxSyncSeq == 0L || maxSyncSeq != item.syncSeq
            // The cursor is set from the local max sync seq, matching where syncSessionInternal
            // starts paging.
            dialogCursor = maxSyncSeq?.toString() ?: "0"
            // A session not yet stored always starts as not loaded.
            dialogLoaded = if (!changed && existing != null) existing.dialogLoaded else 0
            // The preview is not part of the server item, so the stored one is kept (normalized).
            lastPreview = SessionEntity.normalize(existing?.lastPreview)
            // Every session written from a server list is marked visible.
            listVisible = 1
        }
        sessionDao.upsertSession(session)
    }
}
