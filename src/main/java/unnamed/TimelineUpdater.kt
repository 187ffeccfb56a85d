/*
 * Folds streamed server-sent-event payloads into a mutable timeline list that leads with one
 * TurnState, then an optional ProcessHeader, then body items of thinking, text and tool entries,
 * where tools can hold nested children. applyPayload is the entry point: it dispatches by event
 * type to the part, approval or turn-completion handlers. Each handler finds its item by partId at
 * the top level or one level inside a tool, then either swaps in a copied instance or appends a
 * new one. Each accepted change then runs rebuildProcessBlock, which reorders the list and
 * recomputes which items belong to the process section. applyParts replays batches through
 * applyPayload, and settleTurn closes every running item at the end of a turn.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.bean.ClawSseParts
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.bean.ClawTimelineItem

/**
 * SSE 事件 → 时间轴。顶层只有 TurnState + ProcessHeader + 正文条目。
 */
object TimelineUpdater {

    /**
     * Returns whether the list changed. Placeholder payloads are rejected before a TurnState is
     * inserted, so a placeholder on its own never creates one.
     */
    fun applyPayload(items: MutableList<ClawTimelineItem>, payload: ClawSsePayload): Boolean {
        if (payload.isProcessingPlaceholder()) return false
        // The TurnState must exist before any handler runs; without it, rebuildProcessBlock would
        // return early and leave the list unordered.
        ensureTurnState(items)
        // Event types not listed below still reach applyPart when they carry a part, so only
        // unknown events without a part report no change.
        val changed = when (payload.resolvedType()) {
            "response.segment.updated", "response.tool_use.step" -> applyPart(items, payload)
            "response.approval.requested" -> {
                upsertApprovalTool(items, payload, approvalRequested = true)
                true
            }
            "response.approval.resolved" -> {
                upsertApprovalTool(items, payload, approvalRequested = false)
                true
            }
            "response.completed", "response.failed", "response.aborted" -> {
                findTurnState(items)?.let { ts ->
                    val text = ClawSsePayload.stripProcessingPrefix(payload.text).ifBlank { ts.completedText }
                    val outcome = when (payload.resolvedType()) {
                        "response.aborted" -> ClawTimelineItem.TurnOutcome.INTERRUPTED
                        "response.failed" -> ClawTimelineItem.TurnOutcome.FAILED
                        else -> ClawTimelineItem.TurnOutcome.DONE
                    }
                    // The outcome only escalates. A DONE turn takes the new outcome, INTERRUPTED
                    // stays INTERRUPTED, and any other prior state becomes FAILED. For example, a
                    // prior DONE followed by response.aborted gives INTERRUPTED, while a prior
                    // INTERRUPTED followed by response.failed stays INTERRUPTED.
                    val resolvedOutcome = when (ts.outcome) {
                        ClawTimelineItem.TurnOutcome.DONE -> outcome
                        ClawTimelineItem.TurnOutcome.INTERRUPTED -> ClawTimelineItem.TurnOutcome.INTERRUPTED
                        else -> ClawTimelineItem.TurnOutcome.FAILED
                    }
                    replaceTurnState(
                        items,
                        ts.copy(
                            completedHint = true,
                            completedText = text,
                            outcome = resolvedOutcome,
                        ),
                    )
                    true
                } ?: false
            }
            else -> if (payload.resolvedPart() != null) applyPart(items, payload) else false
        }
        // Every accepted change re-derives the header and the in-process flags, so the handlers
        // never have to keep the list order themselves.
        if (changed) rebuildProcessBlock(items)
        return changed
    }

    /** 审批事件：插入或更新 approval 工具行 */
    private fun upsertApprovalTool(
        items: MutableList<ClawTimelineItem>,
        payload: ClawSsePayload,
        approvalRequested: Boolean,
    ) {
        // The row id falls back from the part's id, to responseId plus ":approval", to the literal
        // "approval". With responseId "r1" and no part id, the row is "r1:approval", and the
        // request and resolve events for that response share it.
        val part = payload.resolvedPart()
        val toolId = part?.resolvedId()?.takeIf { it.isNotBlank() }
            ?: payload.responseId?.takeIf { it.isNotBlank() }?.plus(":approval")
            ?: "approval"
        val message = ClawSsePayload.stripProcessingPrefix(payload.nonBodyDisplayText())
        val existing = findTool(toolId, items)
        // A blank message keeps the previous params, so a resolve event without text does not
        // clear the request text.
        val paramsText = if (message.isNotBlank()) message else (existing?.paramsText ?: "")
        // A request never writes result text; only a resolve event with a non-blank message does.
        // The request message therefore lives in paramsText and the resolution in resultText.
        val resultText = when {
            approvalRequested -> existing?.resultText ?: ""
            message.isNotBlank() -> message
            else -> existing?.resultText ?: ""
        }
        // A request marks the row RUNNING, and a resolve always marks it SUCCESS, whatever its
        // message says.
        val status = when {
            approvalRequested -> ClawTimelineItem.Tool.Status.RUNNING
            else -> ClawTimelineItem.Tool.Status.SUCCESS
        }
        // A new row starts collapsed. An existing row keeps its expansion, except when it is
        // resolved while still RUNNING, which collapses it.
        val tool = ClawTimelineItem.Tool(
            partId = toolId,
            toolName = "approval",
            nameKey = "generic",
            paramsText = paramsText,
            resultText = resultText,
            status = status,
            expanded = if ((approvalRequested || existing?.status != ClawTimelineItem.Tool.Status.RUNNING) && existing != null) {
                existing.expanded
            } else {
                false
            },
            children = existing?.children ?: emptyList(),
        )
        // The existing row may be a child of another tool, and replaceTool handles both positions.
        // New approval rows are always appended at the top level.
        if (existing != null) {
            replaceTool(tool, toolId, items)
        } else {
            items += tool
        }
    }

    /**
     * Parts without an id are dropped, because every lookup matches by partId. Text parts whose
     * body is only a processing marker are ignored. Thinking is checked before text and text
     * before tool, so a part flagged several ways is handled by the first match.
     */
    private fun applyPart(items: MutableList<ClawTimelineItem>, payload: ClawSsePayload): Boolean {
        val part = payload.resolvedPart() ?: return false
        val partId = part.resolvedId()
        if (partId.isBlank()) return false
        if (ClawSsePayload.isProcessingBody(part.bodyText) && part.isText) return false
        return when {
            part.isThinking -> applyThinkingPart(items, part)
            part.isText -> applyTextPart(items, part)
            part.isTool -> applyToolPart(items, part)
            else -> false
        }
    }

    private fun applyThinkingPart(items: MutableList<ClawTimelineItem>, part: ClawSsePart): Boolean {
        val partId = part.resolvedId()
        val isError = part.isError
        // An erroring part with no body shows its error text instead.
        val displayText = part.bodyText.orEmpty().ifBlank {
            if (isError) part.error.orEmpty() else ""
        }
        // 非流式或出错即视为结束
        val isComplete = isError || (!part.isStreaming)

        // Blank incoming text keeps the old text. An error moves the item to FAILED from any other
        // state, even DONE. A normal completion finishes only a RUNNING item, so an already
        // finished duration is not recomputed.
        fun patchThinking(current: ClawTimelineItem.Thinking): ClawTimelineItem.Thinking {
            var u = current.copy(text = displayText.ifBlank { current.text })
            if (isError && current.status != ClawTimelineItem.Thinking.Status.FAILED) {
                u = finishThinking(u, System.currentTimeMillis(), failed = true)
            } else if (isComplete && current.status == ClawTimelineItem.Thinking.Status.RUNNING) {
                u = finishThinking(u, System.currentTimeMillis(), failed = false)
            }
            return u
        }

        // 在顶层及工具子项中查找
        var existing: ClawTimelineItem.Thinking? = null
        // The search covers the top level and the direct children of tools only.
        findLoop@ for (item in items) {
            when (item) {
                is ClawTimelineItem.Thinking -> if (item.partId == partId) { existing = item; break@findLoop }
                is ClawTimelineItem.Tool -> for (child in item.children) {
                    if (child is ClawTimelineItem.Thinking && child.partId == partId) {
                        existing = child; break@findLoop
                    }
                }
                else -> Unit
            }
        }

        if (existing != null) {
            val updated = patchThinking(existing)
            // The write-back walks the list in the same order as the search and replaces the first
            // match, either at the top level or inside a tool's children.
            for (idx in items.indices) {
                when (val item = items[idx]) {
                    is ClawTimelineItem.Thinking -> if (item.partId == partId) {
                        items[idx] = updated
                        break
                    }
                    is ClawTimelineItem.Tool -> {
                        val children = item.children.toMutableList()
                        val ci = children.indexOfFirst { it is ClawTimelineItem.Thinking && it.partId == partId }
                        if (ci >= 0) {
                            children[ci] = updated
                            items[idx] = item.copy(children = children)
                            break
                        }
                    }
                    else -> Unit
                }
            }
            return true
        }

        // A completed, non-error thinking part with no text creates nothing and reports no change,
        // so no empty finished rows appear.
        if (displayText.isBlank() && isComplete && !isError) return false
        var node = ClawTimelineItem.Thinking(
            partId = partId,
            text = displayText,
            status = ClawTimelineItem.Thinking.Status.RUNNING,
            expanded = false,
            startedAtMillis = System.currentTimeMillis(),
        )
        // A part that arrives already complete is started and finished at nearly the same instant,
        // which gives a duration of 0 seconds in finishThinking.
        if (isComplete) node = finishThinking(node, System.currentTimeMillis(), isError)
        // Thinking with a parent id nests under that tool when the tool is found. An unknown
        // parent falls back to the top level instead of dropping the part.
        val parentToolId = part.parentPartId.takeIf { !it.isNullOrBlank() }
        if (parentToolId != null) {
            val parentTool = findTool(parentToolId, items)
            if (parentTool != null) replaceTool(parentTool.copy(children = parentTool.children + node), parentToolId, items)
            else items += node
        } else {
            items += node
        }
        return true
    }

    private fun applyTextPart(items: MutableList<ClawTimelineItem>, part: ClawSsePart): Boolean {
        val partId = part.resolvedId()
        // Blank bodies return here, so every update below replaces the text outright; the ifBlank
        // fallbacks never apply.
        val bodyText = ClawSsePayload.stripProcessingPrefix(part.bodyText)
        if (bodyText.isBlank()) return false
        // 同 id 已作为思考或工具存在时，只更新其文本
        var matched: ClawTimelineItem? = null
        // Text arriving under an id that already names a thinking or tool item updates that item
        // instead of adding a separate Text row: thinking gets new text, and a tool gets new
        // paramsText. Text items are not searched here.
        matchLoop@ for (item in items) {
            if (item is ClawTimelineItem.Thinking && item.partId == partId) {
                matched = item
                break
            }
            if (item is ClawTimelineItem.Tool) {
                if (item.partId == partId) {
                    matched = item
                    break
                }
                for (child in item.children) {
                    if ((child is ClawTimelineItem.Thinking && child.partId == partId) ||
                        (child is ClawTimelineItem.Tool && child.partId == partId)
                    ) {
                        matched = child
                        break@matchLoop
                    }
                }
            }
        }
        if (matched != null) {
            // This loop does not stop at the first hit, so every top-level item with the id is
            // updated. Inside each non-matching tool, only the first matching child is updated.
            for (idx in items.indices) {
                when (val item = items[idx]) {
                    is ClawTimelineItem.Thinking -> if (item.partId == partId) {
                        items[idx] = item.copy(text = bodyText.ifBlank { item.text })
                    }
                    is ClawTimelineItem.Tool -> if (item.partId == partId) {
                        items[idx] = item.copy(paramsText = bodyText.ifBlank { item.paramsText })
                    } else {
                        val children = item.children.toMutableList()
                        val ci = children.indexOfFirst {
                            (it is ClawTimelineItem.Tool && it.partId == partId) ||
                                (it is ClawTimelineItem.Thinking && it.partId == partId)
                        }
                        if (ci >= 0) {
                            when (val child = children[ci]) {
                                is ClawTimelineItem.Thinking ->
                                    children[ci] = child.copy(text = bodyText.ifBlank { child.text })
                                is ClawTimelineItem.Tool ->
                                    children[ci] = child.copy(paramsText = bodyText.ifBlank { child.paramsText })
                                else -> Unit
                            }
                            items[idx] = item.copy(children = children)
                        }
                    }
                    else -> Unit
                }
            }
            return true
        }

        val parentToolId = part.parentPartId.takeIf { !it.isNullOrBlank() }
        var existing: ClawTimelineItem.Text? = null
        textLoop@ for (item in items) {
            if (item is ClawTimelineItem.Text && item.partId == partId) {
                existing = item
                break
            }
            if (item is ClawTimelineItem.Tool) {
                for (child in item.children) {
                    if (child is ClawTimelineItem.Text && child.partId == partId) {
                        existing = child
                        break@textLoop
                    }
                }
            }
        }
        // True when this id already sits as a Text child of some tool even though the incoming
        // part names no parent. Such text then stays marked in-process.
        val isWrappedThinkingBody = parentToolId == null &&
            items.any { item -> item is ClawTimelineItem.Tool && item.children.any { it is ClawTimelineItem.Text && it.partId == partId } }
        // In-process is sticky for existing text. For top-level Text, rebuildProcessBlock
        // recomputes the flag afterwards anyway.
        val inProcess = parentToolId != null || isWrappedThinkingBody ||
            (existing?.inProcess ?: false)
        val updated = ClawTimelineItem.Text(
            partId = partId,
            text = bodyText,
            streaming = part.isStreaming,
            inProcess = inProcess,
            nodeViews = existing?.nodeViews ?: arrayListOf(),
        )
        if (existing != null) {
            // The first Text match, at the top level or as a tool child, is replaced, and the
            // method returns.
            for (idx in items.indices) {
                when (val item = items[idx]) {
                    is ClawTimelineItem.Text -> if (item.partId == partId) {
                        items[idx] = updated
                        return true
                    }
                    is ClawTimelineItem.Tool -> {
                        val children = item.children.toMutableList()
                        val ci = children.indexOfFirst { it is ClawTimelineItem.Text && it.partId == partId }
                        if (ci >= 0) {
                            children[ci] = updated
                            items[idx] = item.copy(children = children)
                            return true
                        }
                    }
                    else -> Unit
                }
            }
            return true
        }
        // New text with a known parent is appended to that tool's children as in-process. If the
        // parent is not found, the text falls through to the top level.
        if (parentToolId != null) {
            val parentTool = findTool(parentToolId, items)
            if (parentTool != null) {
                val child = updated.copy(inProcess = true)
                replaceTool(parentTool.copy(children = parentTool.children + child), parentToolId, items)
                return true
            }
        }
        items += updated
        return true
    }

    /**
     * Each field prefers the incoming part and falls back to the existing tool's value, so partial
     * deltas merge. For example, a step that carries only a result keeps the params and command
     * seen earlier.
     */
    private fun applyToolPart(items: MutableList<ClawTimelineItem>, part: ClawSsePart): Boolean {
        val toolId = part.resolvedId()
        val existing = findTool(toolId, items)
        val params = ToolResultFormatter.elementToText(part.params).ifBlank { existing?.paramsText ?: "" }
        val result = ToolResultFormatter.elementToText(part.result).ifBlank { existing?.resultText ?: "" }
        val error = part.error?.ifBlank { null } ?: existing?.errorText ?: ""
        val command = ToolResultFormatter.extractCommand(part.params).ifBlank { existing?.command ?: "" }
        val toolName = part.toolName?.ifBlank { null } ?: existing?.toolName?.ifBlank { "tool" } ?: "tool"
        // Gson's asString throws for non-primitive values, so an object-valued or null action
        // becomes empty here and falls back to the existing action.
        val action = runCatching {
            val obj = part.params as? JsonObject
            obj?.get("action")?.asString
        }.getOrNull().orEmpty().ifBlank { existing?.action ?: "" }
        val abstractLabel = part.abstractName ?: existing?.abstractName ?: ""
        // Status priority is error, then success, then running, then the prior status; a brand-new
        // tool defaults to RUNNING.
        val status = when {
            part.isError -> ClawTimelineItem.Tool.Status.ERROR
            part.isSuccess -> ClawTimelineItem.Tool.Status.SUCCESS
            part.isRunning -> ClawTimelineItem.Tool.Status.RUNNING
            existing != null -> existing.status
            else -> ClawTimelineItem.Tool.Status.RUNNING
        }
        // The presentation key comes from the part, then from the existing tool, then from the
        // normalized name. It is null when normalization yields "generic".
        val presentation = part.nameKey?.takeIf { it.isNotBlank() }
            ?: existing?.nameKey?.takeIf { it.isNotBlank() }
            ?: ToolLabels.normalizeToolName(toolName, action).takeIf { it != "generic" }
        val boxed = ClawTimelineItem.Tool.isBoxed(presentation, toolName)
        val isComplete = status != ClawTimelineItem.Tool.Status.RUNNING
        val wasRunning = existing?.status == ClawTimelineItem.Tool.Status.RUNNING
        val justCompleted = wasRunning && isComplete
        // A new tool opens only when it is boxed and running. A tool that just went from RUNNING
        // to finished collapses and loses manualExpanded, which overrides the user's choice. In
        // every other case the current state is kept.
        val expanded = when {
            existing == null -> boxed && status == ClawTimelineItem.Tool.Status.RUNNING
            justCompleted -> false
            else -> existing.expanded
        }
        val manualExpanded = when {
            justCompleted -> false
            else -> existing?.manualExpanded == true
        }
        // inProcess is true for new tools, and for existing ones unless they were explicitly
        // false.
        var tool = ClawTimelineItem.Tool(
            partId = toolId.ifBlank { existing?.partId.orEmpty() },
            toolName = toolName,
            nameKey = presentation,
            abstractName = abstractLabel,
            parentPartId = part.parentPartId.takeIf { !it.isNullOrBlank() } ?: existing?.parentPartId,
            action = action,
            command = command,
            paramsText = params,
            resultText = result,
            errorText = error,
            status = status,
            expanded = expanded,
            manualExpanded = manualExpanded,
            inProcess = existing?.inProcess != false,
            children = existing?.children ?: emptyList(),
        )
        // A successful boxed tool gets a synthetic body Text child with id "<partId>:body". Its
        // text comes from the part body; otherwise from the first element of result.content,
        // either as a string or through its "text" field; otherwise from the whole result rendered
        // as text.
        if (tool.boxed && tool.status == ClawTimelineItem.Tool.Status.SUCCESS) {
            val bodyForResultText = ClawSsePayload.stripProcessingPrefix(part.bodyText).ifBlank {
                // 取 result.content（数组取首项）中的文本
                var contentText = ""
                var content: JsonElement? = (part.result as? JsonObject)?.get("content")
                if (content is JsonArray) content = content.firstOrNull()
                when (content) {
                    is JsonPrimitive -> contentText = ToolResultFormatter.elementToText(content).trim()
                    is JsonObject -> content.get("text")?.let {
                        contentText = ToolResultFormatter.elementToText(it).trim()
                    }
                    else -> Unit
                }
                contentText.ifBlank { ToolResultFormatter.elementToText(part.result) }
            }
            if (bodyForResultText.isNotBlank()) {
                val bodyId = "${tool.partId}:body"
                val bodyChild = tool.children.filterIsInstance<ClawTimelineItem.Text>().firstOrNull { it.partId == bodyId }
                val bodyItem = ClawTimelineItem.Text(
                    partId = bodyId,
                    text = bodyForResultText,
                    inProcess = true,
                    nodeViews = bodyChild?.nodeViews ?: arrayListOf(),
                )
                // The body child is replaced and always moved to the front of the children, while
                // its nodeViews are kept.
                val childrenWithoutBody = tool.children.filterNot { it is ClawTimelineItem.Text && it.partId == bodyId }
                tool = tool.copy(children = listOf(bodyItem) + childrenWithoutBody)
            }
        }
        // An existing tool is updated in place. A new tool nests under its parent when that parent
        // is found, and otherwise is appended at the top level.
        if (existing != null) {
            replaceTool(tool, toolId, items)
        } else {
            val parentId = tool.parentPartId
            if (parentId != null) {
                val parentTool = findTool(parentId, items)
                if (parentTool != null) {
                    replaceTool(parentTool.copy(children = parentTool.children + tool), parentId, items)
                    return true
                }
            }
            items += tool
        }
        return true
    }

    /**
     * Replays a batch of parts as synthetic events. When isCurrent is set, parts that would
     * overwrite newer content are skipped first.
     */
    fun applyParts(
        items: MutableList<ClawTimelineItem>,
        parts: List<ClawSsePart>,
        agentId: String?,
        sessionKey: String?,
        isReplay: Boolean,
        isCurrent: Boolean,
    ): Boolean {
        var changed = false
        val flatParts = ClawSseParts.flatten(parts, isReplay)
        for (part in flatParts) {
            if (isCurrent) {
                val partId = part.resolvedId()
                if (partId.isBlank()) continue
                var existing: ClawTimelineItem? = null
                findLoop@ for (item in items) {
                    if ((item is ClawTimelineItem.Thinking && item.partId == partId) ||
                        (item is ClawTimelineItem.Text && item.partId == partId) ||
                        (item is ClawTimelineItem.Tool && item.partId == partId)
                    ) {
                        existing = item
                        break
                    }
                    if (item is ClawTimelineItem.Tool) {
                        for (child in item.children) {
                            if ((child is ClawTimelineItem.Thinking && child.partId == partId) ||
                                (child is ClawTimelineItem.Text && child.partId == partId) ||
                                (child is ClawTimelineItem.Tool && child.partId == partId)
                            ) {
                                existing = child
                                break@findLoop
                            }
                        }
                    }
                }
                if (existing != null) {
                    val existingComplete = when (existing) {
                        is ClawTimelineItem.Thinking -> existing.status != ClawTimelineItem.Thinking.Status.RUNNING
                        is ClawTimelineItem.Text -> !existing.streaming
                        is ClawTimelineItem.Tool -> existing.status != ClawTimelineItem.Tool.Status.RUNNING
                        else -> false
                    }
                    // A part counts as complete when it is not streaming or carries a success or
                    // error flag.
                    val incomingComplete = !part.isStreaming || part.isSuccess || part.isError
                    val existingText = when (existing) {
                        is ClawTimelineItem.Thinking -> existing.text
                        is ClawTimelineItem.Text -> existing.text
                        is ClawTimelineItem.Tool -> existing.resultText.ifBlank { existing.paramsText }
                        else -> ""
                    }
                    val incomingText = part.bodyText.orEmpty()
                    val hasToolPayload = part.isTool &&
                        (part.result != null || part.params != null || incomingComplete)
                    // 避免用较旧或较短的内容覆盖已有条目
                    val shouldSkip = if (incomingComplete) {
                        existingComplete && !hasToolPayload && incomingText.length < existingText.length
                    } else {
                        existingComplete || incomingText.length <= existingText.length
                    }
                    if (shouldSkip) continue
                }
            }
            // Tool parts become tool_use.step events and all others become segment.updated events.
            // Both go through applyPart, and the list is rebuilt once for each applied part.
            val payload = ClawSsePayload(
                type = if (part.isTool) "response.tool_use.step" else "response.segment.updated",
                agentKey = agentId,
                conversationId = sessionKey,
                part = part,
            )
            if (applyPayload(items, payload)) changed = true
        }
        return changed
    }

    /**
     * Duration is whole seconds, truncated and clamped at zero. For example, a start of 10_000 ms
     * and a now of 12_999 ms give 2. A zero start time keeps the stored durationSec. Finishing
     * also collapses the item and clears manualExpanded.
     */
    private fun finishThinking(
        thinking: ClawTimelineItem.Thinking,
        nowMs: Long,
        failed: Boolean,
    ): ClawTimelineItem.Thinking {
        val duration = if (thinking.startedAtMillis > 0L) {
            ((nowMs - thinking.startedAtMillis) / 1000L).toInt().coerceAtLeast(0)
        } else {
            thinking.durationSec
        }
        return thinking.copy(
            status = if (failed) ClawTimelineItem.Thinking.Status.FAILED else ClawTimelineItem.Thinking.Status.DONE,
            expanded = false,
            manualExpanded = false,
            durationSec = duration,
        )
    }

    /**
     * Settles tools depth-first: child texts stop streaming and child tools are settled
     * recursively. A running tool becomes ERROR when it has error text and SUCCESS otherwise, and
     * it collapses. Thinking children are left as they are; settleTurn closes them beforehand.
     */
    private fun settleTool(tool: ClawTimelineItem.Tool): ClawTimelineItem.Tool {
        val settledChildren = tool.children.map { child ->
            when (child) {
                is ClawTimelineItem.Tool -> settleTool(child)
                is ClawTimelineItem.Text -> child.copy(streaming = false)
                else -> child
            }
        }
        if (tool.status != ClawTimelineItem.Tool.Status.RUNNING) return tool.copy(children = settledChildren)
        val settled = if (tool.errorText.isNotBlank()) ClawTimelineItem.Tool.Status.ERROR else ClawTimelineItem.Tool.Status.SUCCESS
        return tool.copy(status = settled, expanded = false, manualExpanded = false, children = settledChildren)
    }

    /**
     * Searches the top level and the direct tool children, and returns the first match in list
     * order.
     */
    private fun findTool(
        toolId: String?,
        items: List<ClawTimelineItem>,
    ): ClawTimelineItem.Tool? {
        for (item in items) {
            when (item) {
                is ClawTimelineItem.Tool -> {
                    if (item.partId == toolId) return item
                    item.children.firstOrNull { it is ClawTimelineItem.Tool && it.partId == toolId }?.let { return it as ClawTimelineItem.Tool }
                }
                else -> Unit
            }
        }
        return null
    }

    /**
     * Builds a new list and recurses through tool children at any depth, finishing every RUNNING
     * thinking item with the same nowMs.
     */
    fun stopRunningThinking(items: List<ClawTimelineItem>, nowMs: Long): List<ClawTimelineItem> {
        return items.map { item ->
            when (item) {
                is ClawTimelineItem.Thinking -> {
                    if (item.status == ClawTimelineItem.Thinking.Status.RUNNING) finishThinking(item, nowMs, failed = false) else item
                }
                is ClawTimelineItem.Tool -> item.copy(children = stopRunningThinking(item.children, nowMs))
                else -> item
            }
        }
    }

    /**
     * Concatenates the top-level Text items that are not in process. If there are none, it uses
     * all top-level Text items. Text nested in tools is never included.
     */
    fun joinTextItems(items: List<ClawTimelineItem>): String {
        val texts = items.filterIsInstance<ClawTimelineItem.Text>().filter { !it.inProcess }
        return texts.ifEmpty { items.filterIsInstance<ClawTimelineItem.Text>() }
            .joinToString(separator = "") { it.text }
    }

    fun rebuildProcessBlock(list: MutableList<ClawTimelineItem>) {
        // Without a TurnState this does nothing. Every TurnState and ProcessHeader is removed from
        // the body and rebuilt below, so duplicates collapse to one of each.
        val ts = findTurnState(list) ?: return
        val existingHeader = list.filterIsInstance<ClawTimelineItem.ProcessHeader>().firstOrNull()
        val body = list.filterNot { it is ClawTimelineItem.TurnState || it is ClawTimelineItem.ProcessHeader }.toMutableList()

        // The split falls right after the last top-level thinking or tool item. Text before it is
        // in process. Text after it stays in process while the turn runs and becomes the final
        // answer once completedHint is set. For [Text A, Tool, Text B], A is in process, and B is
        // in process until completion. With no thinking or tool items, no text is in process.
        val lastThinkTool = body.indexOfLast { it is ClawTimelineItem.Thinking || it is ClawTimelineItem.Tool }
        val splitIndex = if (lastThinkTool >= 0) lastThinkTool + 1 else -1

        for (i in body.indices) {
            body[i] = when (val item = body[i]) {
                is ClawTimelineItem.Text -> item.copy(
                    inProcess = splitIndex >= 0 && (i < splitIndex || !ts.completedHint),
                )
                is ClawTimelineItem.Thinking -> item.copy(inProcess = true)
                is ClawTimelineItem.Tool -> item.copy(inProcess = true)
                else -> item
            }
        }

        // Only top-level thinking and tool items are counted, not their children.
        val inProcessCount = body.count { it is ClawTimelineItem.Thinking || it is ClawTimelineItem.Tool }

        // A completed turn with no answer text left over gets a synthetic Text "completed" built
        // from completedText, if that text is not blank.
        if (ts.completedHint) {
            val hasPromotableText = body.any { it is ClawTimelineItem.Text && !it.inProcess }
            if (!hasPromotableText || body.isEmpty()) {
                if (ts.completedText.isNotBlank() && (!hasPromotableText || body.isEmpty())) {
                    body += ClawTimelineItem.Text(partId = "completed", text = ts.completedText, inProcess = false)
                }
            }
        }

        // The header exists only when there is at least one thinking or tool item. On the first
        // rebuild after completion, when the previous header was not yet finished, it is forced
        // collapsed and manualExpanded is cleared. Later rebuilds keep the existing state, and a
        // new header defaults to expanded.
        val header = if (inProcessCount >= 1) {
            val headerFinished = ts.completedHint && existingHeader?.finished == true
            val forceVisible = ts.completedHint && !headerFinished
            ClawTimelineItem.ProcessHeader(
                featureCount = inProcessCount,
                finished = ts.completedHint,
                expanded = if (forceVisible) false else (existingHeader?.expanded ?: true),
                manualExpanded = !forceVisible && existingHeader?.manualExpanded == true,
                outcome = if (ts.completedHint) ts.outcome else ClawTimelineItem.TurnOutcome.DONE,
            )
        } else {
            null
        }

        // Rebuilds the shared list in place, in the order TurnState, header, then body.
        list.clear()
        list += ts
        if (header != null) list += header
        list += body
    }

    /** 按 partId 替换顶层或子级工具；新工具无子项时沿用原子项 */
    private fun replaceTool(
        updated: ClawTimelineItem.Tool,
        toolId: String?,
        items: MutableList<ClawTimelineItem>,
    ) {
        // Replaces the first matching tool, at the top level or one level inside a tool. An update
        // with no children inherits the old children, so an update can never clear them. When
        // nothing matches, the list is left unchanged.
        for (idx in items.indices) {
            when (val item = items[idx]) {
                is ClawTimelineItem.Tool -> {
                    if (item.partId == toolId) {
                        items[idx] = updated.copy(
                            children = updated.children.ifEmpty { item.children },
                        )
                        return
                    }
                    val children = item.children.toMutableList()
                    val childIdx = children.indexOfFirst { it is ClawTimelineItem.Tool && it.partId == toolId }
                    if (childIdx >= 0) {
                        val child = children[childIdx] as ClawTimelineItem.Tool
                        children[childIdx] = updated.copy(
                            children = updated.children.ifEmpty { child.children },
                        )
                        items[idx] = item.copy(children = children)
                        return
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Matches thinking items by itemId rather than partId and marks the toggle as manual. It
     * recurses into tool children, so every matching item is toggled.
     */
    fun toggleThinkingExpanded(itemId: String, items: List<ClawTimelineItem>): List<ClawTimelineItem> {
        return items.map { item ->
            when {
                item is ClawTimelineItem.Thinking && item.itemId == itemId ->
                    item.copy(expanded = !item.expanded, manualExpanded = true)
                item is ClawTimelineItem.Tool ->
                    item.copy(children = toggleThinkingExpanded(itemId, item.children))
                else -> item
            }
        }
    }

    /**
     * Matches tools by partId. A matched tool's own children are not searched further.
     */
    fun toggleToolExpanded(stepId: String, items: List<ClawTimelineItem>): List<ClawTimelineItem> {
        return items.map { item ->
            when (item) {
                is ClawTimelineItem.Tool -> {
                    if (item.partId == stepId) {
                        item.copy(expanded = !item.expanded, manualExpanded = true)
                    } else {
                        item.copy(children = toggleToolExpanded(stepId, item.children))
                    }
                }
                else -> item
            }
        }
    }

    private fun findTurnState(list: List<ClawTimelineItem>): ClawTimelineItem.TurnState? =
        list.filterIsInstance<ClawTimelineItem.TurnState>().firstOrNull()

    private fun replaceTurnState(list: MutableList<ClawTimelineItem>, ts: ClawTimelineItem.TurnState) {
        val idx = list.indexOfFirst { it is ClawTimelineItem.TurnState }
        // A missing TurnState is inserted at the front, so it always stays first.
        if (idx >= 0) list[idx] = ts else list.add(0, ts)
    }

    private fun ensureTurnState(list: MutableList<ClawTimelineItem>) {
        if (list.none { it is ClawTimelineItem.TurnState }) {
            list.add(0, ClawTimelineItem.TurnState())
        }
    }

    /**
     * 结束当前轮：收尾进行中的思考、正文与工具，标记 TurnState 完成并重建过程区。
     */
    fun settleTurn(
        items: List<ClawTimelineItem>,
        nowMs: Long = System.currentTimeMillis(),
        outcome: ClawTimelineItem.TurnOutcome = ClawTimelineItem.TurnOutcome.DONE,
    ): List<ClawTimelineItem> {
        // Running thinking items are finished everywhere first. Then top-level texts stop
        // streaming and tools settle recursively, children included.
        val updated = stopRunningThinking(items, nowMs).map { item ->
            when (item) {
                is ClawTimelineItem.Text -> item.copy(streaming = false)
                is ClawTimelineItem.Tool -> settleTool(item)
                else -> item
            }
        }.toMutableList()
        ensureTurnState(updated)
        // The early return cannot happen, because ensureTurnState has just guaranteed a TurnState.
        val ts = findTurnState(updated) ?: return updated
        // Uses the same escalation as the completion events; completedText is left unchanged here.
        val finalOutcome = when (ts.outcome) {
            ClawTimelineItem.TurnOutcome.DONE -> outcome
            ClawTimelineItem.TurnOutcome.INTERRUPTED -> ClawTimelineItem.TurnOutcome.INTERRUPTED
            else -> ClawTimelineItem.TurnOutcome.FAILED
        }
        replaceTurnState(
            updated,
            ts.copy(
                completedHint = true,
                outcome = finalOutcome,
            ),
        )
        rebuildProcessBlock(updated)
        return updated
    }
}
