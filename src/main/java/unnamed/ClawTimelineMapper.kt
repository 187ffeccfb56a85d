/*
 * Turns server chat message beans into UI chat messages. For an assistant reply, it builds a
 * timeline either by applying `parts` directly or by replaying turn segments and tool steps as
 * synthetic SSE payloads through `TimelineUpdater`. `finishTurn` then adds the terminal event and
 * settles the turn, and on failure or abort adds a fallback body. `toChatMessage` then picks the
 * body text and the notice, and settles the timeline again with that outcome. Attachments become
 * `HomeFileBean`s whose `localPath` carries a `claw-att:` prefix, which `attachmentIdOf` strips
 * back off.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAttachKind
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.bean.ClawSseParts
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.containsGeneratedOutput
import com.solrodor.kmzs.bean.toTurnOutcome

/**
 * 协议 [ClawChatMessageBean] → UI [ClawChatMessage]。
 */
object ClawTimelineMapper {

    /** 终态兜底 Text 的专属 partId。 */
    private const val TERMINAL_BODY_ID = "terminal-body"

    /**
     * Text items with one of these partIds are treated as terminal copies of the body when
     * `appendTerminalBody` removes duplicates.
     */
    val TERMINAL_PART_IDS: Set<String> = setOf("completed", TERMINAL_BODY_ID)

    fun toChatMessage(
        groupId: String,
        bean: ClawChatMessageBean,
        hideThinking: Boolean,
    ): ClawChatMessage {
        // Passed down to `finishTurn` so error codes can be turned into localized strings.
        val localize: (Int) -> String = { ChatUtils.getString(it) }
        val taskStatus = bean.taskStatus
        // An in-flight turn is never settled and never gets a notice, so it keeps whatever the
        // timeline holds.
        val streaming = ClawSsePayload.isTaskInFlight(taskStatus, bean.streaming)
        val aborted = "aborted".equals(taskStatus, ignoreCase = true)
        // 中止且无错误码时不算失败
        val failed = if (aborted && bean.errorCode.isNullOrBlank()) {
            false
        } else {
            ResponseErrors.isFailure(
                taskStatus, bean.errorCode, bean.errMessage,
            )
        }
        // 统一进时间线引擎：parts 非空走 parts 回放，否则把 turnSegments / toolSteps 逐项回放成 SSE 事件，
        // 最后由 [finishTurn] 收尾。
        val timeline: List<ClawTimelineItem> = ArrayList<ClawTimelineItem>().also { target ->
            val parts = bean.parts.orEmpty()
            // When parts exist, segments and toolSteps are ignored entirely for the timeline;
            // `hideThinking` removes thinking parts before they are applied.
            if (parts.isNotEmpty()) {
                TimelineUpdater.applyParts(
                    target,
                    if (hideThinking) parts.filterNot { it.isThinking } else parts,
                    agentId = bean.id,
                    sessionKey = bean.conversationId,
                    isReplay = true,
                    isCurrent = false,
                )
            } else {
                // 按排序逐项回放历史 segment；工具段的 stepId 记入已处理集合
                val consumedToolStepIds = mutableSetOf<String>()
                // Segments are replayed in the order given by this comparator, and thinking
                // segments are dropped when `hideThinking` is set.
                bean.turnSegments.orEmpty()
                    .sortedWith(SortComparator(8))
                    .forEach { seg ->
                        val kind = seg.kind.orEmpty()
                        if (hideThinking && kind.equals("thinking", ignoreCase = true)) return@forEach
                        val payload = when {
                            kind.equals("tool", ignoreCase = true) -> {
                                // The step id is recorded so that the top-level toolSteps loop
                                // below does not replay the same step a second time.
                                seg.toolStep?.resolvedStepId()
                                    .let { if (!it.isNullOrBlank()) consumedToolStepIds += it }
                                ClawSsePayload(
                                    type = "response.tool_use.step",
                                    responseId = bean.id,
                                    conversationId = bean.conversationId,
                                    segment = seg,
                                    toolUse = seg.toolStep,
                                )
                            }
                            kind.equals("approval", ignoreCase = true) ->
                                ClawSsePayload(
                                    type = if (seg.streaming == true) {
                                        "response.approval.requested"
                                    } else {
                                        "response.approval.resolved"
                                    },
                                    responseId = bean.id,
                                    conversationId = bean.conversationId,
                                    text = seg.bodyText,
                                    segment = seg,
                                )
                            else ->
                                ClawSsePayload(
                                    type = "response.segment.updated",
                                    responseId = bean.id,
                                    conversationId = bean.conversationId,
                                    segment = seg,
                                )
                        }
                        TimelineUpdater.applyPayload(target, payload)
                    }
                // 顶层 toolSteps：stepId 已被 segment 处理的跳过
                bean.toolSteps.orEmpty().sortedWith(SortComparator(9)).forEach { use ->
                    val id = use.resolvedStepId()
                    // Steps with a null or blank id are never replayed, and an id repeated within
                    // toolSteps is applied only once because it is added to the set here.
                    if (!id.isNullOrBlank() && id !in consumedToolStepIds) {
                        consumedToolStepIds += id
                        TimelineUpdater.applyPayload(
                            target,
                            ClawSsePayload(
                                type = "response.tool_use.step",
                                responseId = bean.id,
                                conversationId = bean.conversationId,
                                toolUse = use,
                            ),
                        )
                    }
                }
            }
            // Runs after both branches and rewrites `target` in place, so the `also` block yields
            // the finished list.
            finishTurn(target, bean, localize)
        }
        // On failure or abort, the raw body is not used as the text fallback; any failure text
        // comes from the timeline that `finishTurn` built.
        val plainBody = if (aborted || failed) "" else ClawSsePayload.stripProcessingPrefix(bean.body)
        val bodyFromTimeline = TimelineUpdater.joinTextItems(timeline)
        val body = if (bodyFromTimeline.isNotBlank()) bodyFromTimeline else plainBody
        // For example, with no parts, segments or tool steps, an empty timeline and the body "hi"
        // on a completed turn give a single "catchup" text item.
        val items = if (timeline.isEmpty() && body.isNotBlank() && !aborted && !failed) {
            listOf<ClawTimelineItem>(
                ClawTimelineItem.Text(partId = "catchup", text = body),
            )
        } else {
            timeline
        }
        // 本轮是否有产出：时间线、parts、segments 或 toolSteps 任一有内容即算
        val generatedOutput = items.containsGeneratedOutput() ||
            bean.parts.orEmpty().any { part ->
                part.isThinking || part.isTool ||
                    ClawSsePayload.stripProcessingPrefix(part.bodyText).isNotBlank()
            } ||
            bean.turnSegments.orEmpty().any { seg ->
                val k = seg.kind.orEmpty()
                k.equals("thinking", ignoreCase = true) || k.equals("tool", ignoreCase = true) ||
                    k.equals("approval", ignoreCase = true) ||
                    ClawSsePayload.stripProcessingPrefix(seg.bodyText).isNotBlank()
            } ||
            bean.toolSteps.orEmpty().isNotEmpty()
        // The order of branches matters: streaming wins, then failure, then abort. A finished turn
        // with no output at all (no timeline output, no thinking or tool parts, no non-blank text
        // after the prefix strip, no segments of those kinds, no toolSteps) is shown as failed.
        val errorNotice = when {
            streaming -> ClawChatMessage.Notice.NONE
            failed -> ClawChatMessage.Notice.FAILED
            aborted -> ClawChatMessage.Notice.INTERRUPTED
            !generatedOutput -> ClawChatMessage.Notice.FAILED
            else -> ClawChatMessage.Notice.NONE
        }
        // 非在途时按本轮结局结算时间线
        val settled = if (streaming) items else {
            // This second settlement passes the outcome derived from the notice; the one inside
            // `finishTurn` was called without an outcome.
            TimelineUpdater.settleTurn(
                items = items,
                outcome = errorNotice.toTurnOutcome(),
            )
        }
        return ClawChatMessage(
            localId = resolveMessageId(bean),
            groupId = groupId,
            role = ClawChatMessage.Role.ASSISTANT,
            text = TimelineUpdater.joinTextItems(settled).ifBlank { body },
            modelId = bean.modelRef?.takeIf { it.isNotBlank() },
            terminal = !streaming,
            timeline = settled,
            running = streaming,
            serverMessageId = bean.id,
            conversationId = bean.conversationId,
            responseId = bean.id,
            replyToMessageId = bean.replyToMessageId?.takeIf { it.isNotBlank() },
            seq = bean.seq,
            createdAtMillis = ClawMessageOrder.createdAtMillis(bean.createdAt),
            files = toHomeFiles(bean.attachments),
            notice = errorNotice,
        )
    }

    /**
     * Attachments come from the bean when it has any; otherwise they are rebuilt from the parts
     * split out of the body, and the display text falls back to the raw body when the split leaves
     * it blank.
     */
    fun toUserChatMessage(msg: ClawChatMessageBean, groupId: String): ClawChatMessage {
        val (display, split) = AttachmentUtils.splitAttachments(msg.body)
        val attachments = toHomeFiles(msg.attachments).ifEmpty { AttachmentUtils.toHomeFileBeans(split) }
        return ClawChatMessage(
            localId = resolveMessageId(msg),
            groupId = groupId,
            role = ClawChatMessage.Role.USER,
            modelId = msg.modelRef?.takeIf { it.isNotBlank() },
            text = display.ifBlank { msg.body.orEmpty() },
            terminal = true,
            serverMessageId = msg.id,
            clientMessageId = msg.clientMessageId,
            conversationId = msg.conversationId,
            seq = msg.seq,
            createdAtMillis = ClawMessageOrder.createdAtMillis(msg.createdAt),
            files = attachments,
        )
    }

    /**
     * The fallback order is server id, then client id, then seq. For example, a blank id, a null
     * clientMessageId and seq 7 give "local_7". With seq also null, the nanoTime value differs on
     * every call, so the id is not stable.
     */
    fun resolveMessageId(msg: ClawChatMessageBean): String =
        msg.id?.takeIf { it.isNotBlank() }
            ?: msg.clientMessageId?.takeIf { it.isNotBlank() }
            ?: "local_${msg.seq ?: System.nanoTime()}"

    /** 从 "claw-att:" 本地路径中取回附件 id，非该前缀返回 null。 */
    fun attachmentIdOf(file: HomeFileBean): String? =
        file.localPath?.takeIf { it.startsWith("claw-att:") }?.removePrefix("claw-att:")

    /**
     * The ids come from `localPath`, so two files without the `claw-att:` prefix both yield null
     * and are compared only by the other fields.
     */
    fun isSameAttachment(left: HomeFileBean, right: HomeFileBean): Boolean =
        attachmentIdOf(left) == attachmentIdOf(right) &&
            left.status == right.status &&
            left.presignUrl == right.presignUrl &&
            left.mFileName == right.mFileName &&
            left.mFileType == right.mFileType &&
            left.mFileSize == right.mFileSize &&
            left.durationMs == right.durationMs

    /**
     * Attachments without a non-blank id are skipped, so the output can be shorter than the input.
     */
    fun toHomeFiles(list: List<ClawAttachmentBean>?): ArrayList<HomeFileBean> {
        val out = ArrayList<HomeFileBean>()
        list.orEmpty().forEach { att ->
            val id = att.id?.takeIf { it.isNotBlank() } ?: return@forEach
            val fileName = att.fileName?.takeIf { it.isNotBlank() } ?: id
            val mime = att.mimeType.orEmpty()
            val kind = ClawAttachKind.from(mime, fileName)
            val pending = att.isPending
            val unavailable = att.isUnavailable
            // A non-blank `url` is preferred over `presignedUrl`; if both are missing, an empty
            // string is stored.
            val displayUrl = att.url?.takeIf { it.isNotBlank() } ?: att.presignedUrl.orEmpty()
            out.add(
                HomeFileBean().apply {
                    mFileName = fileName
                    localPath = "claw-att:$id"
                    presignUrl = displayUrl
                    // A blank MIME type is replaced by a wildcard chosen from the kind that was
                    // detected from the file name.
                    mFileType = mime.ifBlank {
                        when (kind) {
                            ClawAttachKind.IMAGE -> "image/*"
                            ClawAttachKind.VIDEO -> "video/*"
                            ClawAttachKind.AUDIO -> "audio/*"
                            else -> "application/octet-stream"
                        }
                    }
                    // 媒体为 1，其余为 2
                    type = if (kind.isMedia()) {
                        1
                    } else {
                        2
                    }
                    // A missing size is stored as 0.
                    mFileSize = att.sizeBytes ?: 0L
                    // pending 为 0，unavailable 为 2，其余为 1
                    status = when {
                        pending -> 0
                        unavailable -> 2
                        else -> 1
                    }
                },
            )
        }
        return out
    }

    /**
     * Changes the items only for a finished turn that was aborted or failed, and returns the input
     * list as it is in every other case.
     */
    fun appendTerminalBody(
        items: List<ClawTimelineItem>,
        msg: ClawChatMessageBean,
        localize: (Int) -> String,
    ): List<ClawTimelineItem> {
        if (ClawSsePayload.isTaskInFlight(msg.taskStatus, msg.streaming)) return items
        val aborted = "aborted".equals(msg.taskStatus, ignoreCase = true)
        val failed = ResponseErrors.isFailure(
            msg.taskStatus, msg.errorCode, msg.errMessage,
        )
        if (!aborted && !failed) return items
        // When the error code maps to a string resource, that localized message is appended
        // (unless it is already present) instead of the body.
        val errorRes = ResponseErrors.getErrorStringRes(msg.errorCode)
        if (errorRes != null) {
            return appendTextItem(localize(errorRes), items)
        }
        val raw = msg.body.orEmpty()
        val body = ClawSsePayload.stripProcessingPrefix(raw)
        // A body that is blank after stripping the processing prefix adds nothing.
        if (body.isBlank()) return items
        val fullText = raw.trim()
        val flatBlocks = ClawSseParts.flatten(msg.parts.orEmpty())
        // The body counts as covered when some flattened text part equals the whole trimmed raw
        // body, meaning the parts already show it.
        val covered = if (fullText.isNotEmpty() && flatBlocks.isNotEmpty()) {
            flatBlocks.any { it.isText && it.bodyText?.trim() == fullText }
        } else {
            false
        }
        if (covered) {
            val bodyTrim = body.trim()
            // A terminal-id text item equal to the full or the stripped body duplicates it.
            val bodyDuplicated = anyItemMatches(items) { item ->
                item is ClawTimelineItem.Text && item.partId in TERMINAL_PART_IDS &&
                    item.text.trim().let { it == fullText || (bodyTrim.isNotEmpty() && it == bodyTrim) }
            }
            // When covered, terminal-id text items that repeat the body are removed instead of a
            // new one being appended.
            if (bodyDuplicated) {
                val filtered = items.filter { item ->
                    if (item !is ClawTimelineItem.Text) return@filter true
                    if (item.partId !in TERMINAL_PART_IDS) return@filter true
                    val t = item.text.trim()
                    t != fullText && (bodyTrim.isEmpty() || t != bodyTrim)
                }
                // The filtered list is returned only when something was removed; otherwise the
                // original list is returned.
                if (filtered.size != items.size) {
                    return filtered
                }
            }
            return items
        }
        // The body is not added again when any text, including text nested inside tool items,
        // already matches the full or stripped body.
        if (fullText.isNotEmpty() && anyItemMatches(items, TextItemMatcher(fullText))) return items
        val trimmed = body.trim()
        if (trimmed.isNotEmpty() && anyItemMatches(items, TextItemMatcher(trimmed))) return items
        // The appended text is the stripped body without trimming, under the terminal partId so
        // later calls can recognise it.
        return items + ClawTimelineItem.Text(
            partId = TERMINAL_BODY_ID,
            text = body,
            streaming = false,
        )
    }

    fun appendTextItem(copy: String, items: List<ClawTimelineItem>): List<ClawTimelineItem> {
        val trimmed = copy.trim()
        // The trimmed copy is appended only when it is non-empty and not already present anywhere
        // in the tree.
        if (trimmed.isEmpty() || anyItemMatches(items, TextItemMatcher(trimmed))) return items
        return items + ClawTimelineItem.Text(
            partId = TERMINAL_BODY_ID,
            text = trimmed,
            streaming = false,
        )
    }

    /** 一轮事件落完后的统一收敛：补终态事件、结算本轮，失败/中止时补兜底正文。 */
    fun finishTurn(
        list: ArrayList<ClawTimelineItem>,
        msg: ClawChatMessageBean,
        localize: (Int) -> String,
    ) {
        // Does nothing while the task is in flight, so live streaming items are left untouched.
        if (ClawSsePayload.isTaskInFlight(msg.taskStatus, msg.streaming)) return
        val aborted = "aborted".equals(msg.taskStatus, ignoreCase = true)
        val failed = if (aborted && msg.errorCode.isNullOrBlank()) {
            false
        } else {
            ResponseErrors.isFailure(
                msg.taskStatus, msg.errorCode, msg.errMessage,
            )
        }
        // Only a completed event carries the body text; failed and aborted events carry an empty
        // string and get their text from `appendTerminalBody`.
        val type = when {
            failed -> "response.failed"
            aborted -> "response.aborted"
            else -> "response.completed"
        }
        TimelineUpdater.applyPayload(
            list,
            ClawSsePayload(
                type = type,
                responseId = msg.id,
                conversationId = msg.conversationId,
                text = if (type == "response.completed") msg.body else "",
            ),
        )
        val settled = TimelineUpdater.settleTurn(items = list)
        val result = if (type != "response.completed") appendTerminalBody(settled, msg, localize) else settled
        // The caller's list is cleared and refilled because callers such as `toChatMessage` keep
        // using the same instance.
        list.clear()
        list.addAll(result)
    }

    /**
     * The search is depth-first through tool children and stops at the first item that satisfies
     * the predicate.
     */
    fun anyItemMatches(
        items: List<ClawTimelineItem>,
        predicate: (ClawTimelineItem) -> Boolean,
    ): Boolean = items.any { item ->
        when {
            predicate(item) -> true
            item is ClawTimelineItem.Tool -> anyItemMatches(item.children, predicate)
            else -> false
        }
    }
}
