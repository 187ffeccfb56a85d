package unnamed

/**
 * 输入框、历史记录入口、发送与订阅提示相关 UI 状态。
 */
data class ChatSlice(
    val inputText: String,
    val bannerVisible: Boolean,
    val displayedGroupId: String?,
    val quotaState: DraftQuota,
    val forceExpired: Boolean,
    val sendRejectedPremium: Boolean,
    val sendRejectedBalance: Boolean,
    val hasDraftFiles: Boolean,
    val draftEpoch: Int,
    val historyLoading: Boolean,
    val subscribeStatus: String?,
    val resetAtMillis: Long?,
    /** 会员到期（ms） */
    val membershipExpiresAtMillis: Long,
    val historyChipActive: Boolean,
    val historyChipReady: Boolean,
    val historyChipModelRef: String?,
    val allowWelcome: Boolean,
    val entryPending: Boolean,
)
