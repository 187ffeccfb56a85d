/*
 * Folds chat stream events into a PptDraftState. applyEvent updates text fields and a phase number
 * for each event type, and applySource fills in handoff or document data from JSON payloads
 * carried by record and completion events. The phase moves to 1 on thinking, 2 on references or
 * text, 3 on completion and 6 on any error-like event.
 */
package unnamed

import com.google.gson.JsonObject
import com.solrodor.kmzs.bean.slides.SlidesHandoffDto

object SlidesEventRouter {

    @JvmStatic
    fun applySource(target: PptDraftState, type: String?, payload: Any?) {
        // Payloads that are not JSON objects, and types other than the two below, leave the target
        // unchanged.
        if (payload !is JsonObject) return
        when (type) {
            "ppt_handoff" ->{
                target.source = "ppt_handoff"
                // If the payload does not parse, a default SlidesHandoff is stored instead of
                // null, and a null business code or trigger content becomes an empty string.
                target.pendingRequest =
                    ApiUtils.fromJsonTree(payload, SlidesHandoffDto::class.java)?.let { dto ->
                        SlidesHandoff(
                            defaultCount = dto.defaultCount,
                            skipMaterialPicker = dto.skipMaterialPicker,
                            targetBusinessCode = dto.targetBusinessCode ?: "",
                            triggerContent = dto.triggerContent ?: ""
                        )
                    } ?: unnamed.SlidesHandoff()
            }

            "ppt_doc" -> {
                target.source = "ppt_doc"
                target.progressTracker = SlidesMapper.parseDoc(payload)
            }
        }
    }

    @JvmStatic
    fun applyEvent(target: PptDraftState, event: ArtifactEvent, startTimeMillis: Long) {
        when (event) {
            is Session    -> {
                // Blank ids leave the previous title, content and answer in place.
                event.sessionId.takeIf { it.isNotBlank() }?.let { target.title = it }
                event.messageId.takeIf { it.isNotBlank() }?.let { target.content = it }
                event.requestId.takeIf { it.isNotBlank() }?.let { target.answer = it }
            }

            is ThinkingEvent          -> {
                // Thinking deltas are appended only while streaming. Progress becomes whole
                // elapsed seconds, so a start 4500 ms ago gives 4, and a start of 0 or less leaves
                // progress unchanged.
                if (target.streaming) {
                    val buf = target.tag + event.delta
                    target.tag = buf
                    if (startTimeMillis > 0L) target.progress = ((System.currentTimeMillis() - startTimeMillis) / 1000L).toInt()
                }
                target.phase = 1
            }

            is ReferenceItem   -> {
                // An empty reference list keeps the earlier items; a non-empty one replaces all of
                // them.
                event.refs.takeIf { it.isNotEmpty() }?.let {
                    target.items.clear()
                    target.items += it
                }
                target.phase = 2
            }

            is TextEvent      -> {
                target.pageTitle = target.pageTitle + event.delta
                target.phase = 2
            }

            is ModelCompleteEvent    -> {
                target.elapsedTime = event.usageToken
                target.phase = 3
            }

            is DoneChatState     -> {
                target.phase = 3
            }

            is ModelError   -> {
                // A code of -1 is recorded as an empty error message, and any other code as its
                // decimal text.
                target.errorMessage = if (event.code != -1) event.code.toString() else ""
                target.phase = 6
            }

            is PptTaskEvent -> {
                // A failed stream ends the reply the same way as an error event.
                target.errorMessage = if (event.code != -1) event.code.toString() else ""
                target.phase = 6
            }

            is ErrorChatState -> {
                target.errorMessage = if (event.code != -1) event.code.toString() else ""
                target.phase = 6
            }

            is ArtifactRecord     -> applySource(target, event.type, event.payload)
            is ArtifactCompleteChatState     -> applySource(target, event.type, event.payload)
            is ArtifactError -> Unit
            is HeartbeatChatState -> Unit
        }
    }
}
