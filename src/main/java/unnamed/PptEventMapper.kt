/*
 * Turns streamed artifact events into PptAction values for the PPT flow, and returns null for
 * events that need no handling. map dispatches on the event subtype. Message events go to
 * mapMessage, which first reduces the payload to a JsonObject and then branches on the type
 * string, passing outline deltas to mapOutlineDelta and task-status payloads to mapTask. Error
 * events go to mapError, which routes on the same type strings. The only state is one Gson
 * instance.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.internal.bind.JsonTreeWriter
import com.solrodor.kmzs.business.aippt.bean.PptConfirm
import com.solrodor.kmzs.business.aippt.bean.PptIntent
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDelta
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * PPT 流式事件 → PptAction 映射；无需处理的事件返回 null。
 */
object PptEventMapper {

    /**
     * Used only to serialize payloads that are not already JSON into a JSON tree.
     */
    private val gson = Gson()

    /**
     * Because the when is an expression over the event type, each listed subtype yields either an
     * action or an explicit null, and the four ignored kinds produce nothing.
     */
    fun map(event: ArtifactEvent): PptAction? = when (event) {
        is PptInputEvent -> {
            // Input events only carry their identifiers forward, copied unchanged into the action.
            PptStreamDeltaAction(
                sessionId = event.sessionId,
                messageId = event.messageId,
                requestId = event.requestId,
            )
        }

        is ChatTextDelta -> PptOutlineAction(event.model, event.delta)
        is PptSlideEvent -> PptSlideAction(event.model, event.delta)
        is PptEndEvent -> PptEndAction
        is PptTaskEvent -> PptTaskAction(event.code, event.message)
        is PptSlideTaskEvent -> PptTaskAction(event.code, event.message)
        is PptMessageEvent -> mapMessage(event)
        is PptErrorEvent -> mapError(event)
        is PptIgnoredEventA, is PptIgnoredEventB,
        is ArtifactCompleteEvent, is PptIgnoredEventD -> null
    }

    @Suppress("CyclomaticComplexMethod")
    private fun mapMessage(event: PptMessageEvent): PptAction? {
        // 负载可能是 JSON 对象、其他 JSON 元素或普通对象（先序列化为 JSON 树）
        val jo = when (val p = event.payload) {
            // A missing payload, or one that is not an JsonObject, makes the `?: return null` below drop
            // the whole message.
            null -> null
            is JsonObject -> p
            is JsonElement -> p.takeIf { it is JsonObject }?.asJsonObject
            else -> (
                runCatching {
                    // JsonTreeWriter builds a JsonElement in memory rather than a string;
                    // runCatching catches any serialization exception and turns it into null,
                    // which drops the message.
                    val writer = JsonTreeWriter()
                    gson.toJson(p, p.javaClass, writer)
                    writer.get()
                }.getOrNull() as JsonElement?
                )?.takeIf { it is JsonObject }?.asJsonObject
        } ?: return null

        return when (event.type) {
            "outline_generation" -> {
                // The message counts as a full snapshot if it has a non-blank outlineId (JSON null
                // counts as absent) or a "pages" value that is a JsonArray. Anything else is parsed as
                // an incremental delta.
                val hasSnapshot = !jo.get("outlineId")?.takeIf { it !is JsonNull }?.asString.isNullOrBlank() ||
                    jo.get("pages") is JsonArray
                // A snapshot is parsed as a finished outline, the same way a ppt_outline_done
                // message is.
                if (hasSnapshot) {
                    PptOutlineDoneAction(PptTaskParser.parseOutline(jo))
                } else {
                    mapOutlineDelta(jo, event.mode)
                }
            }

            "ppt_outline_done" -> PptOutlineDoneAction(PptTaskParser.parseOutline(jo))

            "ppt_task_done" -> PptTaskDoneAction(PptTaskParser.parseTask(jo, 1))

            "ppt_task_failed" -> PptTaskFailedAction(PptTaskParser.parseTask(jo, 2))

            "slide_generation", "ppt_task" -> mapTask(jo)

            "ppt_intent" -> {
                // A missing or JSON-null confidence or needsOutlineFirst defaults to 0f or false,
                // so an object carrying only intent still yields an action.
                val intent = PptIntent(
                    intent = PptIntent.getString(jo, "intent"),
                    requestedAction = PptIntent.getString(jo, "requestedAction"),
                    confidence = jo.get("confidence")?.takeIf { it !is JsonNull }?.asFloat ?: 0f,
                    needsOutlineFirst = jo.get("needsOutlineFirst")?.takeIf { it !is JsonNull }?.asBoolean ?: false,
                    reason = PptIntent.getString(jo, "reason"),
                )
                PptIntentAction(intent)
            }

            "ppt_confirm" -> {
                // totalPages and pointCost default to 0 when they are missing or JSON null; all
                // string fields are read through PptConfirm.getString.
                val confirm = PptConfirm(
                    type = PptConfirm.getString(jo, "type"),
                    confirmRequired = jo.get("confirmRequired")?.takeIf { it !is JsonNull }?.asBoolean ?: false,
                    action = PptConfirm.getString(jo, "action"),
                    outlineId = PptConfirm.getString(jo, "outlineId"),
                    projectId = PptConfirm.getString(jo, "projectId"),
                    taskId = PptConfirm.getString(jo, "taskId"),
                    sessionId = PptConfirm.getString(jo, "sessionId"),
                    title = PptConfirm.getString(jo, "title"),
                    totalPages = jo.get("totalPages")?.takeIf { it !is JsonNull }?.asInt ?: 0,
                    pointCost = jo.get("pointCost")?.takeIf { it !is JsonNull }?.asLong ?: 0L,
                    message = PptConfirm.getString(jo, "message"),
                )
                // Only a confirmation that needs approval and has a non-blank resolvedOutlineId
                // becomes an action; for example, confirmRequired false yields null even when an
                // outlineId is present.
                if (confirm.resolvedOutlineId.isNotBlank() && confirm.confirmRequired) {
                    PptConfirmAction(confirm)
                } else {
                    null
                }
            }

            "ppt_outline" -> mapOutlineDelta(jo, event.mode)

            else -> null
        }
    }

    /**
     * parseDelta picks the delta kind from the object and the mode. A whole outline becomes a
     * changed action, a single page becomes an added action, and the EMPTY constant becomes a
     * no-change action; null or any other result is dropped.
     */
    private fun mapOutlineDelta(jo: JsonObject, mode: String): PptAction? =
        when (val delta = PptOutlineDelta.parseDelta(jo, mode)) {
            null -> null
            is FullPptOutlineDelta -> PptOutlineChangedAction(delta.outline)
            is PageOutlineDelta -> PptOutlineAddedAction(delta.page)
            PptOutlineDelta.EMPTY -> PptOutlineNoChangeAction
            else -> null
        }

    /**
     * The status is parsed once and passed into parseTask, so the task detail and the chosen
     * action agree on it.
     */
    private fun mapTask(jo: JsonObject): PptAction {
        val status = PptTaskParser.parseTaskStatus(jo)
        val task = PptTaskParser.parseTask(jo, status)
        // Status 1 means done, 2 and 5 mean failed, and 4 means a finished slide; any other value,
        // such as 3, becomes PptUnknownTaskAction carrying the same task.
        return when (status) {
            1 -> PptTaskDoneAction(task)
            2 -> PptTaskFailedAction(task)
            5 -> PptTaskFailedAction(task)
            4 -> PptSlideDoneAction(task)
            else -> PptUnknownTaskAction(task)
        }
    }

    /**
     * 结构化 error 事件 → Action：大纲类 → OutlineError，任务类 → 失败任务（status=2），
     * 其余 → PptTaskAction。
     */
    private fun mapError(event: PptErrorEvent): PptAction? = when (event.type) {
        "ppt_outline_done",
        "outline_generation",
        "ppt_outline",
        -> OutlineError(event.code, event.message)

        "slide_generation",
        "ppt_task",
        "ppt_task_done",
        "ppt_task_failed",
        -> PptTaskFailedAction(
            PptTaskDetail(
                taskId = "",
                status = 2,
                progress = 0,
                errorCode = event.code.toString(),
                errorMsg = event.message,
            ),
        )

        else -> PptTaskAction(event.code, event.message)
    }
}
