/*
 * Turns streamed chat events into ContentPart values. mapEvent handles each event kind: SSE
 * messages are dispatched on their event name, failures become ErrorPart, and open or close events
 * become EmptyPart. Artifact messages go through mapArtifact, which reads the JSON payload by
 * artifact type through SlidesMapper and ApiUtils. Text and thinking messages take their text from
 * extractText. None of the three methods keeps state, so they can be called in any order.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.slides.SlidesHandoffDto
import java.net.ConnectException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object ChatStreamMapper {

    @JvmStatic
    fun mapEvent(event: StreamEvent): ContentPart {
        return when (event) {
            is SseMessage -> {
                val bean = event.data
                // Any exception thrown while mapping one message, including from payload parsing
                // in mapArtifact or extractText, turns that message into EmptyPart instead of
                // ending the stream.
                try {
                    when (bean.event) {
                        "text" -> TextContent(text = extractText(bean))
                        "thinking" -> ThinkingPart(text = extractText(bean))
                        "reference", "model_complete", "heartbeat" -> EmptyPart
                        "done" -> DonePart
                        "artifact" -> mapArtifact(bean)
                        "artifact_error" -> {
                            SlidesArtifactError(
                                code = bean.code,
                                message = bean.message ?: ""
                            )
                        }

                        "error", "model_error" -> {
                            ErrorPart(
                                code = bean.code,
                                message = bean.message ?: "",
                                network = false
                            )
                        }

                        "session" -> {
                            SessionRef(
                                sessionId = bean.sessionId ?: "",
                                sseSessionId = bean.messageId ?: "",
                                requestId = bean.requestId ?: ""
                            )
                        }

                        else -> {
                            EmptyPart
                        }
                    }
                } catch (e: Exception) {
                    // 解析异常时忽略该事件
                    EmptyPart
                }
            }

            is FailureResult3 -> {
                // A ConnectException shows the localized network-error string, any other cause
                // shows its own message, and a missing cause or message gives an empty string. For
                // example, errCode -1 is flagged as network and 500 is not.
                val msg = event.cause?.let { t ->
                    if (t is ConnectException)
                        getString3(R.string.str_network_error)
                    else
                        t.message ?: ""
                } ?: ""
                // Negative error codes are transport failures, flagged as network errors.
                ErrorPart(
                    code = event.errCode,
                    message = msg,
                    network = event.errCode < 0
                )
            }

            is ClosedEvent3, is OpenEvent3 -> EmptyPart
        }
    }

    /**
     * ppt_doc and ppt_handoff return early, and the remaining types share the later branch. A data
     * payload that is not a JsonObject is passed on as null, and an unknown or missing
     * artifactType gives EmptyPart.
     */
    @JvmStatic
    fun mapArtifact(bean: ChatStreamBean): ContentPart {
        val artifactType = bean.artifactType ?: ""

        if (artifactType == "ppt_doc") {
            val jsonObject = bean.data as? JsonObject
            val doc = SlidesMapper.parseDoc(jsonObject)
            return DocWrapper(doc = doc)
        }

        if (artifactType == "ppt_handoff") {
            val jsonObject = bean.data as? JsonObject
            // Falls back to a default SlidesHandoff when data is not an object or ApiUtils returns
            // null for it. Null string fields of the DTO become empty strings.
            val handoff = if (jsonObject == null) {
                SlidesHandoff()
            } else {
                val dto = ApiUtils.fromJsonTree(jsonObject, SlidesHandoffDto::class.java)
                if (dto == null) {
                    SlidesHandoff()
                } else {
                    val targetBusinessCode = dto.targetBusinessCode ?: ""
                    val triggerContent = dto.triggerContent ?: ""

                    SlidesHandoff(
                        defaultCount = dto.defaultCount,
                        skipMaterialPicker = dto.skipMaterialPicker,
                        targetBusinessCode = targetBusinessCode,
                        triggerContent = triggerContent
                    )
                }
            }

            return Handoff(handoff)
        }

        val jsonObject = bean.data as? JsonObject
        val dataObj = when (artifactType) {
            "ppt_outline" -> OutlinePart(outline = SlidesMapper.parseOutline(jsonObject))
            "ppt_progress" -> {
                // Without an object payload, the progress is an empty record at 0 with UNKNOWN
                // status.
                val progressData = if (jsonObject == null) {
                    SlidesDocProgress(
                        message = "",
                        fileSize = "",
                        pptId = "",
                        progress = 0,
                        status = ArtifactStatus.UNKNOWN,
                        messageId = ""
                    )
                } else {
                    // Progress may come as an integer or a decimal string. For example, " 42 "
                    // trims to 42, "42.7" truncates to 42, and anything unparsable gives 0, all
                    // before the clamp below.
                    val progressStr = SlidesMapper.getStringField(jsonObject, "progress").trim()
                    val progressVal = progressStr.toIntOrNull()
                        ?: progressStr.toDoubleOrNull()?.toInt()
                        ?: 0
                    val warmId = SlidesMapper.normalizeText(SlidesMapper.getStringField(jsonObject, "pptId"))
                    val messageId = SlidesMapper.normalizeText(SlidesMapper.getStringField(jsonObject, "messageId"))
                    // Values outside 0..100 are clamped, so 150 becomes 100 and -5 becomes 0.
                    val progressSlider = progressVal.coerceIn(0, 100)
                    val artifactStatus = ArtifactStatus.fromCode(SlidesMapper.getStringField(jsonObject, "status"))
                    val docMsg = SlidesMapper.getStringField(jsonObject, "message")
                    val fileSizeStr = SlidesMapper.getStringField(jsonObject, "fileSize").trim()
                    SlidesDocProgress(
                        pptId = warmId,
                        messageId = messageId,
                        fileSize = fileSizeStr,
                        progress = progressSlider,
                        status = artifactStatus,
                        message = docMsg
                    )
                }

                ProgressState(progress = progressData)
            }

            "ppt_outline_bump" -> {
                // The bump id comes from artifactId after normalizeText. Only when that is blank
                // is the outline id parsed from the data payload.
                val outlineId = bean.artifactId
                    .let { SlidesMapper.normalizeText(it) }
                    .ifBlank { SlidesMapper.parseOutline(jsonObject).outlineId }

                OutlineBump(outlineId = outlineId)
            }

            else -> {
                EmptyPart
            }
        }

        return dataObj
    }

    @JvmStatic
    fun extractText(bean: ChatStreamBean): String {
        val text = bean.text ?: ""
        val data = bean.data
        // Text read from an JsonPrimitive payload is preferred. A null or JsonNull payload, another type, or an
        // exception while reading all give "".
        return runCatching {
            when (data) {
                null, is JsonNull -> {
                    ""
                }

                is JsonPrimitive -> {
                    data.asString
                }

                else -> {
                    ""
                }
            }
        }.getOrElse {
            ""
        }.ifBlank {
            // A blank result falls back to bean.text, which is itself empty when null. This covers
            // a whitespace-only primitive and every empty case above; for example, data " " with
            // text "hi" returns "hi".
            text
        }
    }
}

/** The text of [key] in [json] ("" when missing or null). */
private fun SlidesMapper.getStringField(json: JsonObject, key: String): String = readString(json, key)
