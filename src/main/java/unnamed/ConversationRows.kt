/*
 * Turns stored draft rows into the ordered list of chat cards for a conversation. buildMessages
 * maps each row to an outline card, a document card, a user message or a reply, and later rows
 * with the same outline or document id overwrite the earlier card in place. It then groups the
 * cards, orders the groups with resolveTimestamp and removes duplicate user messages, using
 * hasPendingFollowUp to see whether a user message has a usable reply. parseEnvelope reads a user
 * message's options from the row's extras, which may come in several forms. The object holds no
 * state, and each call works only on its own maps and lists.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ConversationRows {

    /**
     * Gives a card group its sort time: the updatedAt of the first user message, else the smallest
     * positive syncSeq, else 0, which callers sort last. For example, a group with no user message
     * and syncSeq values 0, 7 and 3 gets 3.
     */
    fun resolveTimestamp(rows: List<CardBase>): Long {
        return rows
            .filterIsInstance<UserMessage>()
            .firstOrNull()
            ?.updatedAt
            ?: rows.map { it.syncSeq }.filter { it > 0L }.minOrNull()
            ?: 0L
    }

    fun buildMessages(rows: List<PptDraftState>): ArrayList<CardBase> {
        val output = ArrayList<CardBase>(rows.size)
        // Both maps point at indexes in output, so a later row with the same key replaces that
        // card and the card keeps its original position.
        val docIndexByStreamKey = mutableMapOf<String, Int>()
        val outlineIndexById = mutableMapOf<String, Int>()

        // Rows with blank content or a blank answer are skipped. The when takes only the first
        // branch that matches, so a ppt_outline_bump row never creates a card, even when it
        // carries a session.
        rows.forEach { row ->
            if (row.content.isBlank() || row.answer.isBlank()) return@forEach

            when {
                row.source == "ppt_outline_bump" -> {
                    val session = row.chatSession
                    val outlineId = session?.outlineId.orEmpty()
                    if (outlineId.isNotBlank()) {
                        // A bump only updates an outline card already emitted with the same id,
                        // and only when its session has pages; otherwise the row is dropped.
                        val index = outlineIndexById[outlineId]
                        if (index != null && session?.pages?.isNotEmpty() == true) {
                            (output[index] as? OutlineCard)?.let { card ->
                                output[index] = card.copy(outline = session)
                            }
                        }
                    }
                }

                row.chatSession != null || row.source == "ppt_outline" -> {
                    val session = row.chatSession ?: return@forEach
                    val outlineId = session.outlineId
                    // This key is only the stream key. Merging uses the raw outlineId, so an
                    // outline with a blank id always adds a new card.
                    val key = outlineId.ifBlank { "outline-${row.taskId}" }
                    val item = OutlineCard(
                        streamKey = key,
                        taskId = row.taskId,
                        answer = row.content,
                        title = row.title,
                        position = row.position,
                        outline = session,
                        createdAt = row.answer,
                        updatedAt = row.updatedAt
                    )
                    val index = outlineIndexById[outlineId]
                    // For example, two rows with outlineId "o1" give one card: the second row's
                    // card sits at the first one's index.
                    if (index != null && outlineId.isNotBlank()) output[index] = item
                    else {
                        if (outlineId.isNotBlank()) outlineIndexById[outlineId] = output.size
                        output.add(item)
                    }
                }

                row.progressTracker != null || row.source == "ppt_doc" -> {
                    val tracker = row.progressTracker ?: return@forEach
                    // A tracker with neither a ppt id nor content has nothing to show, so the row
                    // is dropped.
                    if (tracker.pptId.isBlank() && !tracker.hasContent()) return@forEach
                    // Rows of the same document replace each other; the key falls back to the task id.
                    val docKey = tracker.pptId.ifBlank { row.taskId.toString() }
                    val item = DocCard(
                        streamKey = tracker.pptId.ifBlank { "doc-${row.taskId}" },
                        taskId = row.taskId,
                        answer = row.content,
                        title = row.title,
                        position = row.position,
                        progressTracker = tracker,
                        createdAt = row.answer,
                        updatedAt = row.updatedAt
                    )
                    val index = docIndexByStreamKey[docKey]
                    if (index != null) output[index] = item
                    else {
                        docIndexByStreamKey[docKey] = output.size
                        output.add(item)
                    }
                }

                // Only plain user rows reach this branch. A user row with a non-blank source that
                // is not one of the ppt sources matches no branch and is dropped.
                row.role == "user" && row.progressTracker == null && row.chatSession == null && row.source.isBlank() -> {
                    val options = parseEnvelope(row.pageTitle, row.title, row.extras)
                    val messageFiles = if (row.selectedPages.isNotEmpty()) {
                        // Attachments without a type get one inferred from their name, or from
                        // their default name. This writes into the row's own file objects.
                        row.selectedPages.forEach { file ->
                            if (file.type.isBlank()) {
                                val name = file.name.ifBlank { file.defaultName() }
                                file.type = MediaItemUtils.mimeTypeOf(name)
                            }
                        }
                        row.selectedPages
                    } else {
                        // With no stored pages, the attachments are built from the parsed options
                        // instead.
                        MediaItemUtils.buildMediaItems(options)
                    }
                    output.add(
                        UserMessage(
                            messageId = "user-${row.taskId}",
                            taskId = row.taskId,
                            answer = row.content,
                            title = row.title,
                            position = row.position,
                            pageTitle = row.pageTitle,
                            createdAt = row.answer,
                            updatedAt = row.updatedAt,
                            extras = row.extras,
                            options = options,
                            files = messageFiles
                        )
                    )
                }

                row.source.isBlank() -> {
                    // Type codes 5, 6, 8 and 9 mark a scene, and 0, 1, 2 and 7 mark an agent. Any
                    // other code gives a reply only when pageTitle or tag is non-blank, so type
                    // code 3 with both blank adds nothing.
                    val hasScene = row.typeCode == 5 || row.typeCode == 6 || row.typeCode == 8 || row.typeCode == 9
                    val hasAgent = row.typeCode == 0 || row.typeCode == 1 || row.typeCode == 2 || row.typeCode == 7
                    val hasContent = row.pageTitle.isNotBlank() ||
                            row.tag.isNotBlank() ||
                            hasScene ||
                            hasAgent

                    if (hasContent) {
                        output.add(
                            Reply(
                                messageId = "reply-${row.taskId}",
                                taskId = row.taskId,
                                answer = row.content,
                                title = row.title,
                                position = row.position,
                                pageTitle = row.pageTitle,
                                createdAt = row.answer,
                                updatedAt = row.updatedAt,
                                isAgent = hasAgent,
                                isScene = hasScene,
                                tag = row.tag,
                                finished = row.createdAt
                            )
                        )
                    }
                }
            }
        }

        val ordered = if (output.size <= 1) {
            output
        } else {
            // Cards are grouped by messageId, falling back to "req-" plus requestId and then to
            // "local-" plus localId.
            val msgGroups = output.groupBy { row ->
                row.messageId.ifBlank { row.requestId?.takeIf { it.isNotBlank() }?.let { "req-$it" } ?: "local-${row.localId}" }
            }
            // Groups sort by resolveTimestamp with 0 placed last, then by the first card's
            // localId. For example, timestamps 0, 200 and 100 come out as 100, 200, 0.
            msgGroups.values.map { rows ->
                val user = rows.filterIsInstance<UserMessage>().firstOrNull()
                // Inside a group the user message comes first, then the other cards by syncSeq
                // ascending with 0 last, with localId breaking ties.
                val rep = rows.filter { it !is UserMessage }
                    .sortedWith(compareBy<CardBase>({ it.syncSeq == 0L }, { it.syncSeq }, { it.localId }))
                listOfNotNull(user) + rep
            }.sortedWith(compareBy<List<CardBase>>({ resolveTimestamp(it) == 0L }, { resolveTimestamp(it) }, { it.firstOrNull()?.localId ?: 0L })).flatten()
        }

        // Consecutive user messages with the same trimmed pageTitle collapse into one. A run of
        // three also collapses, because each message is compared with the card already kept.
        val deduped = ordered.fold(mutableListOf<CardBase>()) { output, item ->
            val previous = output.lastOrNull()
            if (item is UserMessage &&
                previous is UserMessage &&
                item.pageTitle.trim() == previous.pageTitle.trim()
            ) {
                // Of two consecutive identical user messages, keep the one with attachments.
                if (item.files.isNotEmpty() && previous.files.isEmpty()) {
                    output[output.lastIndex] = item
                }
            } else {
                output += item
            }
            output
        }

        // A user message without a reply is dropped when an identical one that has a reply exists.
        val pending = BooleanArray(deduped.size) { true }
        // For example, with [user "a", user "b", user "a", reply with content], the first "a" is
        // dropped because the next card after it is a user message, while the second "a" has a
        // reply.
        val cleaned = deduped.foldIndexed(mutableListOf<CardBase>()) { index, output, item ->
            if (item is UserMessage) {
                val pendingReply = hasPendingFollowUp(index, deduped)
                // pending is checked for the other indexes, so an earlier duplicate that was
                // already dropped no longer counts, but later ones still do. Two identical
                // messages that both lack replies are both kept.
                val streamingReply = deduped.indices
                    .any { other -> index != other && pending[other] &&
                            deduped[other] is UserMessage &&
                            (deduped[other] as UserMessage).pageTitle.trim() == item.pageTitle.trim() &&
                            hasPendingFollowUp(other, deduped) }
                if (!pendingReply && streamingReply) {
                    pending[index] = false
                }
            }
            if (pending[index]) output += item
            output
        }

        // The result is returned as a new ArrayList.
        return ArrayList(cleaned)
    }

    /**
     * extras is used as-is when it is a JsonObject. A Map is serialized to JSON and parsed back,
     * and a String is parsed. A parse failure, a null result or any other type falls back to an
     * empty JsonObject.
     */
    private fun parseEnvelope(content: String, sessionId: String, extras: Any?): PptGenerateOptions {
        val json = when (extras) {
            is JsonObject -> extras
            is Map<*, *> -> runCatching {
                Gson().fromJson(JsonUtils.toJson(extras), JsonObject::class.java)
            }.getOrNull()
            is String -> runCatching {
                Gson().fromJson(extras, JsonObject::class.java)
            }.getOrNull()
            else -> null
        } ?: JsonObject()
        val language = JsonFields.getString(json, "language")
        val pageNums = JsonFields.getString(json, "pageNums")
        val templateId = JsonFields.getString(json, "templateId")
        val templateStyle = JsonFields.getString(json, "templateStyle")
        val outlineId = JsonFields.normalizeId(JsonFields.getString(json, "outlineId"))
        val pptId = JsonFields.normalizeId(JsonFields.getString(json, "pptId"))
        // pageIds is read only when it is a JSON array. Elements that cannot be read as strings,
        // and blank ones, are skipped; any other value gives an empty list.
        val pageIds = when (val element = json.get("pageIds")) {
            is JsonArray -> element.asJsonArray.mapNotNull { item ->
                runCatching { item.asString }.getOrNull()?.takeIf { it.isNotBlank() }
            }
            else -> emptyList()
        }
        val thinking = JsonFields.getBoolean(json, "thinking")
        val search = JsonFields.getBoolean(json, "search")
        return PptGenerateOptions(
            content = content,
            sessionId = sessionId,
            language = language,
            pageNums = pageNums,
            templateId = templateId,
            templateStyle = templateStyle,
            outlineId = outlineId,
            pptId = pptId,
            pageIds = pageIds,
            thinking = thinking,
            search = search
        )
    }

    // Looks past the given index for the next user message or reply: true only if a reply
    // with content or a scene comes first.
    fun hasPendingFollowUp(index: Int, indicators: List<CardBase>): Boolean {
        var cursor = index + 1
        while (cursor < indicators.size) {
            val next = indicators[cursor]
            // Outline and document cards in between are passed over, so [user, document card,
            // scene reply] counts as followed by a reply.
            when (next) {
                is UserMessage -> return false
                is Reply -> return next.hasContent() || next.isScene
                else -> {}
            }
            cursor++
        }
        return false
    }
}
