package unnamed

import android.text.Spanned
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity

/**
 * State of a PPT generation task; two states are equal when both have the same non-zero [taskId].
 */
class PptDraftState() {
    var outline: PptOutline? = null
    var taskEntity: PptTaskEntity? = null
    var pendingRequest: SlidesHandoff? = null
    var exportTask: SlidesExportTask? = null
    var createParams: PptCreateParams? = null
    var elapsedTime: Long = 0
    var renderedText: Spanned? = null
    var streaming: Boolean = false
    var finished: Boolean = false
    var progress: Int = 0
    var retryCount: Int = 0
    var count: Int = 0
    // Set when the user expanded or collapsed the think panel by hand.
    var manuallyToggled: Boolean = false
    // Whether the network was validated when this reply started.
    var vibe: Boolean = false
    var lastUpdateTime: Long = 0
    @JvmField
    var taskId: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var mode: Int = 0
    var totalPages: Int = 0
    var template: PptTemplate? = null
    var pageIndex: Int = 0
    var title: String = ""
    var content: String = ""
    var answer: String = ""
    var topic: String = ""
    var style: String = ""
    var subject: String = ""
    var theme: String = ""
    var scenario: String = ""
    var audience: String = ""
    var language: String = ""
    var pageTitle: String = ""
    var tag: String = ""
    var notes: String = ""
    var summary: String = ""
    var visible: Boolean = true
    /** The stream's name for the reply [state] (SlidesEventRouter writes it; ChatSession and the row holders read state). */
    var phase: Int get() = state; set(value) { state = value }
    var source: String = ""
    var sourceUrl: String = ""
    /**
     * This is set when the object is built, not when the task starts.
     */
    var createdAt: Long = System.currentTimeMillis()
    /**
     * tips and chips are fixed lists changed in place, while pages can be replaced.
     */
    val tips: ArrayList<String> = arrayListOf()
    var pages: ArrayList<String> = arrayListOf()
    var extras: Map<String, Any?> = emptyMap()
    val chips: ArrayList<String> = arrayListOf()
    var autoSave: Boolean = true
    var expanded: Boolean = true
    var prompt: String = ""

    // Chat message row members (home chat / session codec). status is the bubble side
    // (ChatGravity.type), state the reply state (0, 1, 2, 7 = streaming), role "user"/"assistant".
    var status: Int = 0
    var state: Int = 0
    var role: String = ""
    var sessionId: String = ""
    var selectedPages: ArrayList<AskFile> = arrayListOf()
    // A reply row (left side, see [status]); callers read it both as a property and as isPending().
    @get:JvmName("getPendingFlag")
    val isPending: Boolean get() = status == ChatGravity.LEFT.type
    var type: Int = 0
    var messageId: String = ""
    var contentMissing: Boolean = false
    var errorMessage: String = ""
    var replyId: String = ""
    var info: UiRating? = null
    /** The rating's score, its evaluation text and whether it is the recommended answer (1), read off [info]. */
    val infoSummary: String get() = info?.score.orEmpty()
    val infoTitle: String get() = info?.reason.orEmpty()
    val infoCount: Int get() = info?.isOptimum ?: 0
    val items: ArrayList<WebReferEntity> = arrayListOf()

    /** The reply's rendered markdown blocks, kept as the previous split for the next one. */
    var history: ArrayList<NodeViewEntity> = ArrayList()
    var chatSession: SlidesOutline? = null
    var progressTracker: SlidesDoc? = null
    /** The reply state under the codec's name (SessionMessageCodec sets it for rows loaded from the database). */
    var statusCode: Int get() = state; set(value) { state = value }
    var thinkText: String = ""
    var hasThink: Boolean = false
    var think: String = ""
    var model: String = ""
    var createTime: Long = 0
    var modelCode: String = ""
    /** On a user message: the codes of the (at most four) models that answered its round. */
    var primaryModelCode: String = ""
    var secondaryModelCode: String = ""
    var tertiaryModelCode: String = ""
    var quaternaryModelCode: String = ""
    var modelName: String = ""
    var modelIcon: String = ""
    var modelIconUrl: String = ""
    var author: String = ""
    // Other names the callers give the same fields.
    var taskCode: String get() = sessionId; set(value) { sessionId = value }
    var conversationId: String get() = sessionId; set(value) { sessionId = value }
    var reasoning: String get() = thinkText; set(value) { thinkText = value }
    var hasReasoning: Boolean get() = hasThink; set(value) { hasThink = value }
    var gravity: Int get() = status; set(value) { status = value }
    var displayType: Int get() = statusCode; set(value) { statusCode = value }
    var chatContentId: Long get() = taskId; set(value) { taskId = value }
    var contentType: String get() = source; set(value) { source = value }
    var typeCode: Int get() = statusCode; set(value) { statusCode = value }
    var payload: String get() = content; set(value) { content = value }
    var updateTime: Long get() = lastUpdateTime; set(value) { lastUpdateTime = value }
    var reasoningOnly: Boolean get() = autoSave; set(value) { autoSave = value }
    var attachments: ArrayList<AskFile> get() = selectedPages; set(value) { selectedPages = value }
    val searchItems: ArrayList<WebReferEntity> get() = items
    var messageGravity: Int get() = status; set(value) { status = value }
    var files: ArrayList<AskFile> get() = selectedPages; set(value) { selectedPages = value }
    val webReferences: ArrayList<WebReferEntity> get() = items
    var reasoningContent: String get() = thinkText; set(value) { thinkText = value }
    var timestamp: Long get() = createTime; set(value) { createTime = value }
    var roundTimestamp: Long = 0
    /** The row's place in its round; the slides chat cards keep it as their sync sequence ([ConversationRows]). */
    var position: Int = 0
    /** When the row was last written (the slides chat orders rounds by it). */
    var updatedAt: Long get() = lastUpdateTime; set(value) { lastUpdateTime = value }
    var totalTokens: Int = 0
    var ratingState: UiRating? get() = info; set(value) { info = value }
    val webRefers: ArrayList<WebReferEntity> get() = items
    var question: String = ""
    /** Row id (taskId) of the user question this reply answers; 0 on a question. */
    var parentId: Long = 0
    /** Seconds the reply spent thinking; 0 while it still thinks. */
    var thinkDuration: Int = 0
    var id: Long get() = taskId; set(value) { taskId = value }
    var outlineText: String get() = content; set(value) { content = value }
    var reasoningText: String get() = thinkText; set(value) { thinkText = value }

    // The share image's names (ShareImgManager, ShareImageRenderJob).
    /** Whether the share image shows this question row ([visible]). */
    var showQuestion: Boolean get() = visible; set(value) { visible = value }
    /** Row id of the question this reply answers ([parentId]). */
    var lastUpdate: Long get() = parentId; set(value) { parentId = value }
    /** Seconds the reply spent thinking ([thinkDuration]). */
    val thinkingTime: Int get() = thinkDuration
    /** The reply's rendered markdown blocks ([history]). */
    val nodeViews: ArrayList<NodeViewEntity> get() = history
    /** The reply's whole rendered text ([renderedText]). */
    var renderedContent: Spanned? get() = renderedText; set(value) { renderedText = value }
    /** This row's height in the share image as measured, and as drawn after cutting to the bitmap cap. */
    var fullHeight: Int = 0
    var clippedHeight: Int = 0

    /** 1 when the rating marks this answer the recommended one ([infoCount]). */
    fun sealLevel(): Int = infoCount

    fun score(): String = infoSummary

    fun scoreReason(): String = infoTitle

    fun isPending(): Boolean = isPending

    fun updateContent(value: String) { content = value }

    /** The chat reply's text, as the stream writes and the row renders it (title holds the session id in the slides code). */
    fun updateTitle(value: String) { pageTitle = value }

    fun updateQuestion(value: String) { question = value }

    fun updateMessageId(value: String) { messageId = value }

    fun updateCreateTime(value: Long) { createTime = value }

    /**
     * Returns an empty string, not null, when no template is set; templateType returns 1 for a
     * text template and 0 otherwise (also with no template).
     */
    fun templateTitle(): String = template?.name ?: ""

    fun templateCode(): String = template?.templateIdentity ?: ""

    fun isDefaultMode(): Boolean = mode == 0

    fun templateType(): Int = if (template?.type == PptTemplate.TYPE_TEXT) 1 else 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PptDraftState) return false
        // States with taskId 0 equal only themselves. For example, two states with taskId 0
        // differ, while two with taskId 42 match whatever their other fields hold.
        if (taskId != 0L && other.taskId != 0L) {
            return taskId == other.taskId
        }
        return false
    }

    /**
     * The identity hash for taskId 0 keeps hashCode consistent with the identity-only equality
     * above.
     */
    override fun hashCode(): Int =
        if (taskId == 0L) System.identityHashCode(this) else taskId.hashCode()
}
