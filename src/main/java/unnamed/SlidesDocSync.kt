/*
 * Reconciles a slides session's locally stored documents, outlines and messages with the server
 * and turns them into display cards. refreshSession drives the flow: it snapshots unfinished local
 * rows (streaming assistant answers, doc and outline artifact messages, slides doc entities),
 * forces a dialog sync, and then writes those snapshots back through the sync and upsert methods.
 * It then rebuilds cards from writer's valid rows, merges doc cards, and fills in missing doc
 * pages and outline contents from remote repositories. Sessions whose id starts with "local_" are
 * never bootstrapped or snapshotted, and most query or network failures fall back to empty
 * results.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.SyncBootstrapRequest
import com.solrodor.kmzs.bean.slides.SlidesDocPageDto
import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity
import com.solrodor.kmzs.repository.SyncDialogRepository
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.session.model.MessageMapper

/**
 * 幻灯片会话的文档、大纲与消息同步编排。
 */
class SlidesDocSync(val writer: CheckpointSync) {

    /**
     * Folds every slides doc row stored for the session into the card list in place. A row matches
     * the first DocCard with the same pptId or the same non-blank messageId. A matched card is
     * replaced only when its doc is unfinished and the row's doc is finished; a row with no match
     * becomes a new card.
     */
    suspend fun mergeDocCards(
        sessionId: String,
        cards: MutableList<CardBase>
    ) {
        // A failed query yields no rows, so cards is left untouched.
        val docEntities = runCatching {
            UserDbManager.slidesDocDao().selectBySession(sessionId)
        }.getOrDefault(emptyList())

        for (entity in docEntities) {
            val patched = if (entity == null) {
                SlidesDoc()
            } else {
                // Unparseable or null pagesJson gives an empty page list instead of an error, and
                // null array entries become default pages.
                val pageDtos = runCatching {
                    val type = object : TypeToken<List<SlidesDocPageDto?>>() {}.type
                    Gson().fromJson<List<SlidesDocPageDto?>>(entity.pagesJson, type)
                }.getOrNull() ?: emptyList()
                val pages = pageDtos.map { dto ->
                    if (dto == null) {
                        PreviewPage()
                    } else {
                        // For example, " null " trims to "null" and is then cleared to an empty
                        // id.
                        var pageId = dto.pageId?.trim() ?: ""
                        // 空值或字面量 "null" 视为无页面 ID
                        if (pageId.isEmpty() || pageId.equals("null", true)) {
                            pageId = ""
                        }
                        PreviewPage(pageId, dto.title ?: "", dto.previewUrl ?: "")
                    }
                }
                SlidesDoc(
                    pptId = entity.pptId,
                    messageId = entity.messageId,
                    status = ArtifactStatus.fromValue(entity.status),
                    pages = pages,
                    progress = entity.progress,
                    message = entity.message,
                    title = entity.title,
                    outlineId = entity.outlineId,
                    citePending = entity.citePending == 1,
                    sourcePptId = entity.sourcePptId
                )
            }
            val docId = patched.pptId
            // An unfinished doc without a pptId is skipped, but a finished one without an id is
            // still merged.
            if (docId.isBlank() && !patched.status.isFinished) continue
            val idx = cards.indexOfFirst { card ->
                card is DocCard && (
                    (docId.isNotBlank() && card.doc.pptId == docId) ||
                        (entity.messageId.isNotBlank() && card.messageId == entity.messageId)
                    )
            }
            if (idx >= 0) {
                val old = cards[idx] as DocCard
                // Only an unfinished-to-finished transition replaces the card, so a finished card
                // is never overwritten and two unfinished states keep the displayed one.
                if (!old.doc.status.isFinished && patched.status.isFinished) {
                    cards[idx] = old.copy(doc = patched)
                }
            } else {
                // Without a pptId the card id falls back to the row id, for example "doc-local-7",
                // so such cards stay distinct per row.
                val docCard = DocCard(
                    id = if (docId.isNotBlank()) docId else "doc-local-${entity.id}",
                    localId = entity.chatContentId,
                    messageId = entity.messageId,
                    sessionId = sessionId,
                    time = entity.updateTime,
                    doc = patched
                )
                // 插在同一消息的最后一条非文档卡片之后
                val afterIdx = cards.indexOfLast { card ->
                    entity.messageId.isNotBlank() && card.messageId == entity.messageId && card !is DocCard
                }
                // If the cards at indexes 2 and 3 share this messageId, the doc card goes in at 4;
                // with no such card, or a blank messageId, it is appended at the end.
                if (afterIdx >= 0) cards.add(afterIdx + 1, docCard) else cards.add(docCard)
            }
        }
    }

    /**
     * Returns assistant messages with no artifact type whose status is STREAMING, compared
     * case-insensitively; blank or local_ sessions and query failures give an empty list.
     */
    suspend fun loadStreamingAssistantMessages(sessionId: String): List<MessageEntity> {
        if (sessionId.isBlank() || sessionId.startsWith("local_")) return emptyList()
        return runCatching {
            UserDbManager.messageDao().listBySession(sessionId).filter {
                it.role == "assistant" &&
                    it.artifactType.isBlank() &&
                    it.status.equals("STREAMING", true)
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Sends the session's title, business code, round and its distinct non-blank local message ids
     * to the bootstrap endpoint. It returns early for local_ sessions, unknown sessions or when no
     * ids remain, and errors propagate to the caller; refreshSession catches them.
     */
    suspend fun syncSessionBootstrap(sessionId: String) {
        if (sessionId.startsWith("local_")) return
        val session = UserDbManager.sessionDao().findSession(sessionId) ?: return
        val messageIds = UserDbManager.messageDao().listBySession(sessionId)
            .map { it.messageId }
            .filter { it.isNotBlank() }
            .distinct()
        if (messageIds.isEmpty()) return
        val bootstrapSession = SyncBootstrapRequest.BootstrapSession()
        bootstrapSession.sessionId = sessionId
        bootstrapSession.title = session.title
        // A blank business code falls back to this fixed default.
        bootstrapSession.businessCode = session.businessCode.ifBlank { "MODLIB_AI_PPT_V2" }
        bootstrapSession.currentRound = session.currentRound
        bootstrapSession.messages = messageIds.map { SyncBootstrapRequest.BootstrapMessage(it) }
        NetworkInterceptorConfig.api().bootstrapSyncDialog(
            SyncBootstrapRequest(listOf(bootstrapSession))
        )
    }

    /**
     * Returns an empty list for a blank id. The DAO sync steps are not wrapped in runCatching
     * here, so their errors propagate, while repository sync, normalization and remote fetches are
     * caught.
     */
    suspend fun refreshSession(sessionId: String): List<CardBase> {
        if (sessionId.isBlank()) return emptyList()
        // The snapshots are taken before the forced sync so the unfinished local rows can be
        // written back afterwards under the merge rules of the sync methods.
        val streamingMessages = loadStreamingAssistantMessages(sessionId)
        val artifactMessages = loadDocArtifactMessages(sessionId)
        val docs = loadDocEntities(sessionId)
        runCatching { SyncDialogRepository.ensureSessionSynced(sessionId, force = true) }
        syncAssistantAnswers(streamingMessages)
        syncMessages(artifactMessages)
        upsertSlidesDocs(docs)
        runCatching { writer.normalizeMessages(sessionId) }
        var items = ConversationRows.buildMessages(writer.loadValidRows(sessionId)).toMutableList()
        // 本地没有可展示的消息时，先引导服务端同步再重新拉取一次
        if (items.isEmpty()) {
            // The retry repeats the whole sync sequence with the same earlier snapshots, after
            // bootstrapping the session on the server.
            runCatching { syncSessionBootstrap(sessionId) }
            runCatching { SyncDialogRepository.ensureSessionSynced(sessionId, force = true) }
            syncAssistantAnswers(streamingMessages)
            syncMessages(artifactMessages)
            upsertSlidesDocs(docs)
            runCatching { writer.normalizeMessages(sessionId) }
            items = ConversationRows.buildMessages(writer.loadValidRows(sessionId)).toMutableList()
        }
        mergeDocCards(sessionId, items)

        // 有文档卡片缺少页面时，从远端补全文档详情
        val docCards = items.filterIsInstance<DocCard>()
        // The remote fetch runs only if some doc card has a pptId but no pages. Every artifact
        // with a pptId is then reloaded and replaces the first card with that pptId, whether or
        // not that card lacked pages.
        if (docCards.any { it.doc.pages.isEmpty() && it.doc.pptId.isNotBlank() }) {
            runCatching {
                val artifacts = AppModules.docRepository.fetchArtifacts(sessionId)
                for (artifact in artifacts.docs) {
                    if (artifact.pptId.isBlank()) continue
                    val doc = runCatching {
                        AppModules.clawPptHelper.loadSlidesDocById(artifact.pptId)
                    }.getOrNull()
                    if (doc != null) {
                        val idx = items.indexOfFirst { it is DocCard && it.doc.pptId == artifact.pptId }
                        if (idx >= 0) {
                            items[idx] = (items[idx] as DocCard).copy(doc = doc)
                        }
                    }
                }
            }
        }

        // 收集需要补全内容的大纲 ID
        val outlineIds = LinkedHashSet<String>()
        for (card in items.filterIsInstance<OutlineCard>()) {
            if (card.outline.pages.isEmpty()) {
                val outline = card.outline
                if (outline.outlineId.isNotBlank()) {
                    outlineIds.add(outline.outlineId)
                }
            }
        }
        // Outline-bump messages add their outline ids too; the set keeps first-seen order and
        // drops duplicates.
        for (message in writer.loadValidRows(sessionId)) {
            if (message.source == "ppt_outline_bump") {
                message.chatSession?.outlineId?.takeIf { it.isNotBlank() }?.let { outlineIds.add(it) }
            }
        }
        // Each id is fetched once; a failed or null fetch skips it, and only the first outline
        // card with that id is replaced.
        for (outlineId in outlineIds) {
            val outline = runCatching {
                AppModules.outlineRepository.fetchOutline(outlineId)
            }.getOrNull() ?: continue
            val idx = items.indexOfFirst { it is OutlineCard && it.outline.outlineId == outlineId }
            if (idx >= 0) {
                items[idx] = (items[idx] as OutlineCard).copy(outline = outline)
            }
        }
        return items
    }

    /**
     * Returns doc rows that have a pptId and are not COMPLETED, that is, those still worth writing
     * back after a sync.
     */
    suspend fun loadDocEntities(sessionId: String): List<SlidesDocEntity> {
        if (sessionId.isBlank() || sessionId.startsWith("local_")) return emptyList()
        return runCatching {
            UserDbManager.slidesDocDao().selectBySession(sessionId)
                .filter { it.pptId.isNotBlank() && !it.status.equals("COMPLETED", true) }
        }.getOrDefault(emptyList())
    }

    /**
     * Returns ppt_doc or ppt_outline artifact messages whose status is not COMPLETED; blank or
     * local_ sessions and failures give an empty list.
     */
    suspend fun loadDocArtifactMessages(sessionId: String): List<MessageEntity> {
        if (sessionId.isBlank() || sessionId.startsWith("local_")) return emptyList()
        return runCatching {
            UserDbManager.messageDao().listBySession(sessionId)
                .filter { item ->
                    (item.artifactType == "ppt_doc" || item.artifactType == "ppt_outline") &&
                        !item.status.equals("COMPLETED", true)
                }
        }.getOrDefault(emptyList())
    }

    /**
     * Writes doc rows by pptId. An unknown pptId is inserted with id 0, and a known one is written
     * under the existing row id only when the stored row is not terminal and the incoming row adds
     * something.
     */
    suspend fun upsertSlidesDocs(remote: List<SlidesDocEntity>) {
        if (remote.isEmpty()) return
        val dao = UserDbManager.slidesDocDao()
        for (item in remote) {
            val existing = dao.findByPptId(item.pptId)
            if (existing == null) {
                runCatching { dao.insert(item.copy(id = 0L)) }
                continue
            }
            val localStatus = existing.status
            // Stored rows in COMPLETED, FAILED or CANCELLED are never overwritten.
            val keepLocalTerminal = localStatus.equals("COMPLETED", true) ||
                localStatus.equals("FAILED", true) ||
                localStatus.equals("CANCELLED", true)
            if (!keepLocalTerminal) {
                // A blank string or "[]" counts as having no pages.
                val itemHasPages = item.pagesJson.isNotBlank() && item.pagesJson != "[]"
                val existingHasPages = existing.pagesJson.isNotBlank() && existing.pagesJson != "[]"
                // For example, a stored GENERATING row with "[]" pages at progress 40 is
                // overwritten by an incoming row at progress 60 or one with pages; if both already
                // have pages, only a filled title replaces a blank one.
                if (itemHasPages && !existingHasPages ||
                    item.title.isNotBlank() && existing.title.isBlank() ||
                    item.progress > existing.progress && !existingHasPages
                ) {
                    runCatching { dao.insert(item.copy(id = existing.id)) }
                }
            }
        }
    }

    /**
     * Inserts unknown assistant messages and refreshes the stream fields of known non-terminal
     * ones; terminal rows are left as they are.
     */
    suspend fun syncAssistantAnswers(
        remote: List<MessageEntity>
    ) {
        if (remote.isEmpty()) return
        val dao = UserDbManager.messageDao()
        val now = System.currentTimeMillis()
        for (msg in remote) {
            // Lookup falls back from the row id to session, messageId and event, defaulting the
            // event to "assistant_answer".
            val existing = dao.findById(msg.id)
                ?: msg.messageId.takeIf { it.isNotBlank() }?.let { mid ->
                    dao.findByEvent(msg.sessionId, mid, msg.event.ifBlank { "assistant_answer" })
                }
            if (existing == null) {
                runCatching { dao.insertMessage(msg) }
                continue
            }
            val status = existing.status
            if (!status.equals("COMPLETED", true) &&
                !status.equals("FAILED", true) &&
                !status.equals("CANCELLED", true)
            ) {
                // A negative lastEventId is stored as 0, and every update gets the same timestamp
                // taken before the loop.
                dao.updateStreamContent(
                    msg.text,
                    msg.think,
                    msg.lastEventId.coerceAtLeast(0L),
                    now,
                    existing.id
                )
            }
        }
    }

    /**
     * Writes back doc and outline artifact messages, choosing per row between skipping, inserting
     * and updating, so a richer stored row is kept.
     */
    suspend fun syncMessages(remote: List<MessageEntity>) {
        if (remote.isEmpty()) return
        val dao = UserDbManager.messageDao()
        val now = System.currentTimeMillis()
        for (local in remote) {
            val existing = dao.findById(local.id)
                ?: local.messageId.takeIf { it.isNotBlank() }?.let { mid ->
                    dao.findByEvent(local.sessionId, mid, local.event.ifBlank { "artifact" })
                }
            // Rows of other artifact types are skipped, even after they were looked up.
            if (local.artifactType != "ppt_doc" && local.artifactType != "ppt_outline") continue
            val localStatus = local.status
            val localTerminal = localStatus.equals("COMPLETED", true) ||
                localStatus.equals("FAILED", true) ||
                localStatus.equals("CANCELLED", true)
            // A terminal incoming row without payload data would erase content, so it is skipped.
            if (localTerminal && !ArtifactPayloads.hasData(local)) continue
            if (existing != null) {
                val existingStatus = existing.status
                val existingTerminal = existingStatus.equals("COMPLETED", true) ||
                    existingStatus.equals("FAILED", true) ||
                    existingStatus.equals("CANCELLED", true)
                // 已有记录已终态且带数据时不覆盖
                if (existingTerminal && ArtifactPayloads.hasData(existing)) continue
                val localMessage = MessageMapper.toModel(local)
                val existingMessage = MessageMapper.toModel(existing)
                val localDoc = localMessage.progressTracker
                val existingDoc = existingMessage.progressTracker
                // The incoming row wins if its doc gains a pptId the stored one lacks, or if it
                // finishes a doc that the stored row has as missing or unfinished.
                val docIsNewer = localDoc != null && (
                    localDoc.pptId.isNotBlank() && existingDoc?.pptId.isNullOrBlank() ||
                        localDoc.status.isFinished && (existingDoc == null || !existingDoc.status.isFinished)
                    )
                if (!docIsNewer) {
                    val localOutline = localMessage.chatSession
                    val existingOutline = existingMessage.chatSession
                    // Otherwise it wins only if it has outline pages and the stored outline has
                    // none.
                    if (localOutline == null || localOutline.pages.isEmpty() ||
                        existingOutline != null && existingOutline.pages.isNotEmpty()
                    ) continue
                }
            }
            if (existing == null) {
                runCatching { dao.insertMessage(local) }
                continue
            }
            // A blank incoming status is stored as STREAMING.
            dao.updateMessage(
                id = existing.id,
                dataJson = local.dataJson,
                webSearch = local.webSearch,
                status = local.status.ifBlank { "STREAMING" },
                updateTime = now,
            )
        }
    }
}
