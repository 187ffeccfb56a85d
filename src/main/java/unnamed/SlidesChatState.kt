/*
 * Holds an immutable snapshot of one conversation's chat, round, document-polling and UI flags,
 * replaced by copying rather than changed in place. Three derived checks read it: isRecoverable
 * decides whether an interrupted round can be resumed, hasRoundResults whether a document result
 * is still pending, and isBusy combines sending, pending results and a pending card. The defaults
 * describe a fresh conversation with no session, no messages and lastEventId of -1.
 */
package unnamed

/**
 * 每个对话的聊天状态快照
 */
internal data class SlidesChatState(
    val conversationKey: String,
    val sessionId: String = "",
    val messages: List<SlidesChatMessage> = emptyList(),
    val sending: Boolean = false,
    val roundMessageId: String = "",
    val roundRequestId: String = "",
    val lastEventId: Long = -1L,
    val networkInterrupted: Boolean = false,
    /* 执行生成后携带的那一份 doc，空串表示没有 */
    val roundDocPptId: String = "",
    val pendingCardId: String = "",
    val reviseSourcePptId: String = "",
    /* 当前轮命中的产物类型 */
    val roundProducts: Set<RoundProduct> = emptySet(),
    /* 文档生成轮询 */
    val pollingDocs: Map<String, PollingDoc> = emptyMap(),
    /* 引用的页 */
    val citedPageIds: Map<String, Set<String>> = emptyMap(),
    val currentPptId: String = "",
    val previewPinned: Boolean = false,
    val createPanelExpanded: Boolean = true,
    val draftOptions: SlidesSendOptions = SlidesSendOptions(),
    val autoOpenChatSheet: Boolean = false,
    val firstGenerate: Boolean = false,
    val thoughtDone: Boolean = false,
    val docScreenVisible: Boolean = false,
    val aiActionVisible: Boolean = false,
    val historyState: SlidesHistoryState = SlidesHistoryState.Idle,
    val thinkExpanded: Map<String, ThinkToggled> = emptyMap(),
    /* 是否在等待首个文档 */
    val awaitFirstDoc: Boolean = false,
    /* 发起轮次的入口来源 */
    val roundOrigin: ChatSheetType = ChatSheetType.CHAT_PAGE,
    /* chat sheet 回文档页时是否粘底 */
    val chatReturnStickToLatest: Boolean = false,
    /* 从缓存恢复时：是否没有消息、文档页是否因断网中断、可恢复的会话 */
    val messagesEmpty: Boolean = true,
    val docInterrupted: Boolean = false,
    val resumeToken: ResumeToken? = null,
    /* 当前轮开始的时间（用户消息的时间） */
    val pendingStartedAt: Long = 0L,
) {
    /**
     * 当前状态是否能"断线恢复"：
     * - networkInterrupted=true
     * - sessionId 非空且非 local_
     * - roundMessageId 非空
     * - roundRequestId 非空
     * - lastEventId>0
     */
    fun isRecoverable(): Boolean {
        // Every condition must hold. lastEventId must be positive, so both the default -1 and 0
        // block recovery. A sessionId such as local_1 is rejected by its prefix even when the
        // interrupted flag is set. Blank checks also reject ids made only of whitespace.
        return networkInterrupted &&
            sessionId.isNotBlank() &&
            !sessionId.startsWith("local_") &&
            roundMessageId.isNotBlank() &&
            roundRequestId.isNotBlank() &&
            lastEventId > 0L
    }

    /**
     * 是否有进行中的文档结果：文档轮询中，或发送中且本轮涉及文档。
     */
    fun hasRoundResults(): Boolean = pollingDocs.isNotEmpty() || (sending && (roundProducts.contains(RoundProduct.DOC) || roundDocPptId.isNotBlank()))

    /** 是否处于"忙"状态（发送中 / 有进行中的文档结果 / 有待处理的卡片） */
    val isBusy: Boolean get() = sending || hasRoundResults() || pendingCardId.isNotBlank()
}
