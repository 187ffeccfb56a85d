/*
 * Converts stored message rows into PptDraftState objects and packs draft state back into the
 * dataJson payload string. fromMessageEntity copies the row columns and derives a display status
 * code with resolveDisplayType. It then applies model info and decodes dataJson as UserData for
 * user rows or as AnswerData for all other rows. The build methods fill the same payload classes
 * and serialize them with PayHelper.toJson. They return "" when there is nothing to store or when
 * serialization throws. The numeric status sets in resolveDisplayType, statusToText and
 * applyAnswerData must agree.
 */
package com.solrodor.kmzs.session.model

import androidx.annotation.Keep
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.SyncDialogListResult
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesHandoffDto
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import unnamed.AskFile
import unnamed.BizType
import unnamed.ModelLoadManager
import unnamed.PayHelper
import unnamed.PptDraftState
import unnamed.SlidesDoc
import unnamed.SlidesExportManager
import unnamed.SlidesHandoff
import unnamed.SlidesMapper
import unnamed.SlidesOutline
import unnamed.UiRating

/** Callers in the session sync use this name. */
typealias MessageMapper = SessionMessageCodec

/**
 * 消息实体与界面状态之间的映射，以及 dataJson 的序列化/反序列化。
 */
object SessionMessageCodec {

    // region Payload: PptDraftState -> dataJson

    fun buildUserDataJson(ui: PptDraftState): String {
        // With no pages, no model names and no extras, the result is "". fromJsonSafely later
        // reads that as no payload, so the restored state keeps its defaults.
        if (ui.selectedPages.isEmpty() && ui.collectModelNames().isEmpty() && ui.extras.isEmpty()) {
            return ""
        }
        // Image pages with a non-blank url go to images, and every other page goes to files. All
        // pages also go to attachments with localPath and type, and applyUserData prefers that
        // list when restoring.
        val userData = UserData().also {
            it.images = ui.selectedPages
                .filter { it.isImage() }
                .map { it.url }
                .filter { it.isNotBlank() }
            it.files = ui.selectedPages
                .filterNot { it.isImage() }
                .map { file ->
                    SyncDialogListResult.DialogFile().apply {
                        name = file.name
                        url = file.url
                    }
                }
            // takeIf leaves attachments null rather than an empty list when no pages are selected.
            it.attachments = ui.selectedPages
                .takeIf { it.isNotEmpty() }
                ?.map { file ->
                    SyncDialogListResult.DialogFile().apply {
                        name = file.name
                        url = file.url
                        localPath = file.localPath
                        type = file.type
                    }
                }
            // collectModelNames yields either all four positional values or an empty list.
            it.models = ui.collectModelNames()
            if (ui.extras.isNotEmpty()) {
                it.inputParams = ui.extras
            }
        }
        // Any exception thrown during serialization gives "" instead of propagating to the caller.
        return runCatching { PayHelper.toJson(userData) }.getOrElse { "" }
    }

    fun buildAnswerDataJson(ui: PptDraftState): String {
        // A rating is kept only when its score string is non-empty. Otherwise the whole rating is
        // left out, even if the other scores are set.
        val uiRating = ui.info?.takeIf { it.score.isNotEmpty() }
        val resources = ui.items
        // Every answer-side field is checked, so an answer that has nothing to persist is stored
        // as "".
        if (uiRating == null &&
            resources.isEmpty() &&
            ui.count == 0 &&
            ui.outline == null &&
            ui.taskEntity == null &&
            ui.createParams == null &&
            ui.chatSession == null &&
            ui.progressTracker == null &&
            ui.pendingRequest == null
        ) {
            return ""
        }
        val answerData = AnswerData().also {
            it.rating = uiRating?.let { uiRatingState ->
                SyncDialogListResult.DialogRating().apply {
                    // Score strings that do not parse become 0f. Because formatScore turns 0f back
                    // into "", a score of "abc" comes back as "" after a round trip.
                    score = uiRatingState.score.toFloatOrNull() ?: 0f
                    reason = uiRatingState.reason
                    accuracyScore = uiRatingState.accuracyScore.toFloatOrNull() ?: 0f
                    completenessScore = uiRatingState.completenessScore.toFloatOrNull() ?: 0f
                    relevanceScore = uiRatingState.relevanceScore.toFloatOrNull() ?: 0f
                    processFlowScore = uiRatingState.processFlowScore.toFloatOrNull() ?: 0f
                    // Only isOptimum 1 maps to true; 0, 2 or any other value stores false.
                    isRecommend = uiRatingState.isOptimum == 1
                }
            }

            it.searchReferences = resources.map { ref ->
                SyncDialogListResult.SearchReference().apply {
                    title = ref.title
                    url = ref.url
                    snippet = ref.content
                }
            }
            it.praise = ui.count
            it.pptOutline = ui.outline
            it.pptTask = ui.taskEntity
            it.pptCreateParams = ui.createParams
            // Slides state is converted to DTOs through SlidesMapper before serialization, and
            // applyAnswerData converts it back with the matching from methods.
            it.slidesOutline = ui.chatSession?.let { session -> SlidesMapper.toOutlineDto(session) }
            it.slidesDoc = ui.progressTracker?.let { doc -> SlidesMapper.toDocDto(doc) }
            it.slidesHandoff = ui.pendingRequest?.let { handoff ->
                SlidesHandoffDto().apply {
                    targetBusinessCode = handoff.targetBusinessCode
                    skipMaterialPicker = handoff.skipMaterialPicker
                    triggerContent = handoff.triggerContent
                    defaultCount = handoff.defaultCount
                }
            }
        }
        return runCatching { PayHelper.toJson(answerData) }.getOrElse { "" }
    }

    /**
     * Builds an answer payload that carries only the artifact fields. Rating, references and
     * createParams stay null, and praise stays 0.
     */
    fun buildArtifactJson(
        outline: PptOutline?,
        task: PptTaskEntity?,
        slidesOutline: SlidesOutline?,
        slidesDoc: SlidesDoc?,
        slidesHandoff: SlidesHandoff?,
    ): String {
        if (outline == null && task == null && slidesOutline == null && slidesDoc == null && slidesHandoff == null) return ""
        val answerData = AnswerData().also {
            it.pptOutline = outline
            it.pptTask = task
            it.slidesOutline = slidesOutline?.let { session -> SlidesMapper.toOutlineDto(session) }
            it.slidesDoc = slidesDoc?.let { doc -> SlidesMapper.toDocDto(doc) }
            it.slidesHandoff = slidesHandoff?.let { handoff ->
                SlidesHandoffDto().apply {
                    targetBusinessCode = handoff.targetBusinessCode
                    skipMaterialPicker = handoff.skipMaterialPicker
                    triggerContent = handoff.triggerContent
                    defaultCount = handoff.defaultCount
                }
            }
        }
        // getOrDefault("") has the same effect as getOrElse in the other two builders: a failed
        // serialization gives "".
        return runCatching { PayHelper.toJson(answerData) }.getOrDefault("")
    }

    // endregion

    // region Payload classes

    @Keep
    private class UserData {
        /**
         * models is positional: index 0 is subject, 1 is author, 2 is notes and 3 is language,
         * matching collectModelNames and applyUserData.
         */
        @JvmField
        var models: List<String>? = null
        @JvmField
        var images: List<String>? = null
        @JvmField
        var files: List<SyncDialogListResult.DialogFile>? = null
        @JvmField
        var attachments: List<SyncDialogListResult.DialogFile>? = null
        @JvmField
        var inputParams: Map<String, Any?>? = null
    }

    /**
     * AnswerData is public because parsePayload returns it. The same shape holds both full answers
     * and artifact-only payloads.
     */
    @Keep
    class AnswerData {
        @JvmField
        var rating: SyncDialogListResult.DialogRating? = null
        @JvmField
        var searchReferences: List<SyncDialogListResult.SearchReference>? = null
        @JvmField
        var pptOutline: PptOutline? = null
        @JvmField
        var pptTask: PptTaskEntity? = null
        @JvmField
        var pptCreateParams: PptCreateParams? = null
        @JvmField
        var slidesOutline: SlidesOutlineDto? = null
        @JvmField
        var slidesDoc: SlidesDocDto? = null
        @JvmField
        var slidesHandoff: SlidesHandoffDto? = null
        @JvmField
        var praise: Int = 0
    }

    /**
     * Only code is read from this payload, and only on the failure path of applyAnswerData.
     */
    @Keep
    private class DialogErrorPayload {
        @JvmField
        var code: Int? = null
    }

    // endregion

    // region Payload: dataJson -> PptDraftState

    private fun PptDraftState.applyUserData(json: String) {
        // A blank or unparsable json leaves the state untouched, including selectedPages and
        // extras.
        val uidata = fromJsonSafely(UserData::class.java, json)
        if (uidata != null) {
            // Missing positions fall back to "". For example, a list of two names fills subject
            // and author and clears notes and language.
            uidata.models?.let { models ->
                subject = models.getOrNull(0) ?: ""
                author = models.getOrNull(1) ?: ""
                notes = models.getOrNull(2) ?: ""
                language = models.getOrNull(3) ?: ""
            }
            // 恢复 extras
            extras = uidata.inputParams ?: emptyMap()
            // Non-empty attachments take precedence. They restore every page with localPath and
            // type, and the early return skips the images and files lists.
            uidata.attachments?.takeIf { it.isNotEmpty() }?.let { attachments ->
                selectedPages = ArrayList(attachments.map { file ->
                    AskFile().apply {
                        messageId = this@applyUserData.taskId.toString()
                        name = file.name ?: ""
                        url = file.url ?: ""
                        localPath = file.localPath ?: ""
                        type = file.type ?: ""
                        uploadState = 1
                    }
                })
                return
            }
            // This fallback handles payloads without attachments. Images are added before files
            // whatever their selection order, and images get the fixed type "image/jpeg".
            val pages = ArrayList<AskFile>()
            uidata.images?.forEach { url ->
                if (!url.isNullOrBlank()) {
                    pages.add(AskFile().apply {
                        messageId = this@applyUserData.taskId.toString()
                        this.url = url
                        type = "image/jpeg"
                        uploadState = 1
                    })
                }
            }
            uidata.files?.forEach { file ->
                pages.add(AskFile().apply {
                    messageId = this@applyUserData.taskId.toString()
                    name = file.name
                    url = file.url
                    uploadState = 1
                })
            }
            selectedPages = pages
        }
    }

    private fun PptDraftState.applyAnswerData(json: String) {
        // These codes are the ones statusToText maps to "STREAMING"; keep both lists in step.
        val isStreaming = statusCode.let {
            it == 0 || it == 1 || it == 2 || it == 7
        }
        // autoSave is true only while streaming with thinking text but no answer text yet. That is
        // status 1 from resolveDisplayType, or 7 with the same text state.
        autoSave = isStreaming && thinkText.isNotBlank() && content.isBlank()

        val answerData = fromJsonSafely(AnswerData::class.java, json)
        if (answerData != null) {
            // praise overwrites count even when the payload omits it, which gives the default 0.
            count = answerData.praise
            answerData.rating?.let { rating ->
                this.info = toRatingState(rating, modelCode)
            }
            val refs = answerData.searchReferences
            // Existing items are replaced only when the payload has references. An absent or empty
            // list leaves items unchanged.
            val newItems = toSearchItems(refs ?: emptyList(), taskId)
            if (newItems.isNotEmpty()) {
                items.clear()
                items.addAll(newItems)
            }
            // Unlike items, these fields are always overwritten, so keys missing from the payload
            // set them to null.
            this.outline = answerData.pptOutline
            this.taskEntity = answerData.pptTask
            this.createParams = answerData.pptCreateParams
            this.chatSession = answerData.slidesOutline?.let { dto -> SlidesMapper.fromOutlineDto(dto) }
            this.progressTracker = answerData.slidesDoc?.let { dto -> SlidesMapper.fromDocDto(dto) }
            this.pendingRequest = answerData.slidesHandoff?.let { dto ->
                SlidesHandoff(
                    defaultCount = dto.defaultCount,
                    skipMaterialPicker = dto.skipMaterialPicker,
                    targetBusinessCode = dto.targetBusinessCode ?: "",
                    triggerContent = dto.triggerContent ?: "",
                )
            }
        }

        // 失败且没有任何内容时，按业务错误码展示提示
        val needShowError = content.isBlank() && thinkText.isBlank() && (
            statusCode == 5 || statusCode == 6 || statusCode == 8 || statusCode == 9
        )
        // The failure codes 5, 6, 8 and 9 are the set that statusToText maps to "FAILED".
        if (needShowError) {
            val payload = fromJsonSafely(DialogErrorPayload::class.java, json)
            // A missing, zero or negative code becomes -1. errorMessage is set only for positive
            // codes, but content is always replaced with the message for errorCode, -1 included.
            val errorCode = payload?.code?.takeIf { it > 0 } ?: -1
            if (errorCode > 0) {
                this.errorMessage = errorCode.toString()
            }
            this.content = SlidesExportManager.getErrorMessage(errorCode, BizType.DEFAULT)
        }
    }

    /**
     * Both branches apply model info before decoding dataJson. The answer branch needs modelCode
     * set first, because applyAnswerData passes it to toRatingState as the recommended model.
     */
    fun fromMessageEntity(row: MessageEntity): PptDraftState {
        return PptDraftState().apply {
            taskId = row.id
            taskCode = row.sessionId
            prompt = row.messageId
            messageId = row.messageId
            model = row.requestId
            tag = row.lastEventId.toString()
            think = row.syncSeq.toString()
            role = row.role
            // status holds the bubble side: user rows on the right, all others on the left.
            status = if (row.role == "user") {
                ChatGravity.RIGHT.type
            } else {
                ChatGravity.LEFT.type
            }
            content = row.text
            // The chat rows show and send the text under pageTitle.
            pageTitle = row.text
            thinkText = row.think
            hasThink = row.think.isNotBlank()
            // Any row with role "user" gets 3, whatever its stored status.
            statusCode = resolveDisplayType(row.status, row.role, row.text, row.think)
            source = row.artifactType
            sourceUrl = row.businessCode
            createTime = row.createTime

            if (row.role == "user") {
                applyModelInfo(this, row.model)
                applyUserData(row.dataJson)
            } else {
                applyModelInfo(this, row.model)
                applyAnswerData(row.dataJson)
            }
        }
    }

    // endregion

    // region Mapping helpers

    // 用户消息为 3；回答按状态区分失败(6)、流式(0/1/2)与完成(3)
    fun resolveDisplayType(
        status: String,
        role: String,
        text: String,
        think: String,
    ): Int {
        if (role == "user") return 3
        return when {
            status.equals("FAILED", ignoreCase = true) -> 6
            // Example: STREAMING with blank text and non-blank think gives 1, with non-blank text
            // gives 2, and with both blank gives 0. Any status other than FAILED or STREAMING,
            // blank included, gives 3.
            status.equals("STREAMING", ignoreCase = true) -> if (text.isNotBlank()) 2 else if (think.isNotBlank()) 1 else 0
            else -> 3
        }
    }

    /**
     * Inverse of resolveDisplayType for the stored status string. Code 7 is never produced there
     * but still counts as streaming.
     */
    fun statusToText(code: Int): String {
        // Several codes collapse into one string, so statusToText followed by resolveDisplayType
        // can give a different code, for example 5 becomes "FAILED" and then 6.
        return when (code) {
            5, 6, 8, 9 -> "FAILED"
            0, 1, 2, 7 -> "STREAMING"
            else -> "COMPLETED"
        }
    }

    /** The mapping under the names the sync and slides code call it by. */
    fun toModel(row: MessageEntity): PptDraftState = fromMessageEntity(row)

    /**
     * The second argument only fills recommendModelCode, and only when the rating is recommended.
     */
    fun toRating(rating: SyncDialogListResult.DialogRating, prompt: String): UiRating = toRatingState(rating, prompt)

    /** The stored answer payload of a row; an empty one when dataJson is blank or unreadable. */
    fun parsePayload(row: MessageEntity): AnswerData = fromJsonSafely(AnswerData::class.java, row.dataJson) ?: AnswerData()

    /**
     * modelCode is always set. A blank code returns early and leaves modelName and the icon fields
     * unchanged. A code not found in ModelLoadManager.typeDatas uses the code itself as the name
     * and "" for both icons.
     */
    fun applyModelInfo(ui: PptDraftState, code: String) = with(ui) {
        modelCode = code
        if (code.isBlank()) return@with
        val bean = ModelLoadManager.typeDatas.firstOrNull { it.code == code }
        modelName = bean?.name ?: code
        modelIcon = bean?.icon ?: ""
        modelIconUrl = bean?.iconUrl ?: ""
    }

    private fun PptDraftState.collectModelNames(): List<String> {
        // Positions are kept so applyUserData restores by index; all blank gives an empty list.
        val names = listOf(subject, author, notes, language)
        // Example: subject "a" with the other three blank yields ["a", "", "", ""]. Keeping the
        // blanks preserves each value's index.
        return if (names.all { it.isBlank() }) emptyList() else names
    }

    // endregion

    // region FieldMap helpers

    fun toRatingState(rating: SyncDialogListResult.DialogRating, prompt: String): UiRating {
        // recommendModelCode receives the prompt argument only when isRecommend is true; otherwise
        // it is "".
        val optimum = if (rating.isRecommend) 1 else 0
        return UiRating(
            score = rating.score.formatScore(),
            reason = rating.reason ?: "",
            accuracyScore = rating.accuracyScore.formatScore(),
            completenessScore = rating.completenessScore.formatScore(),
            relevanceScore = rating.relevanceScore.formatScore(),
            processFlowScore = rating.processFlowScore.formatScore(),
            isOptimum = optimum,
            recommendModelCode = if (optimum == 1) prompt else "",
        )
    }

    private fun Float.formatScore(): String {
        // Example: 0f gives "", 4.0f gives "4" because 4.0 % 1 is 0, and 4.5f gives "4.5".
        return if (this == 0f) "" else if (this % 1f == 0f) this.toInt().toString() else this.toString()
    }

    fun toSearchItems(
        input: List<SyncDialogListResult.SearchReference>,
        taskId: Long,
    ): ArrayList<WebReferEntity> {
        // Each reference becomes an entity tagged with taskId. snippet maps to content, which
        // mirrors how buildAnswerDataJson maps content back to snippet.
        return ArrayList(input.map { ref ->
            WebReferEntity().apply {
                chatContentTabId = taskId
                title = ref.title
                url = ref.url
                content = ref.snippet
            }
        })
    }

    // endregion

    // region JSON helpers

    private fun <T> fromJsonSafely(type: Class<T>, json: String): T? {
        // Blank input skips parsing, and any exception from PayHelper.fromJsonClass becomes null.
        // Callers therefore treat a bad payload and an absent one the same way.
        if (json.isBlank()) return null
        return runCatching { PayHelper.fromJsonClass(type, json) }
            .getOrNull()
    }

    // endregion
}
