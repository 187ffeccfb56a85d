package unnamed

/**
 * 配额与草稿相关的状态切片
 */
internal data class QuotaDraftSlice(
    val quota: DraftQuota,
    val forceExpired: Boolean,
    val draftEpoch: Int,
    val openingConversationId: String?,
    val sendRejectedPremium: Boolean,
    val sendRejectedBalance: Boolean,
    val subscribeStatus: String?,
    val resetAtMillis: Long?,
    val membershipExpiresAtMillis: Long
)
