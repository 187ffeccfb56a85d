/*
 * Builds one ChatSlice from the pending, quota/draft, history and paging inputs, called like a
 * function through invoke. The only state it reads besides its arguments is the owner's homeFiles
 * list.
 */
package unnamed

internal class ContentStateBuilder(private val owner: ClawChatViewModel) {
    operator fun invoke(
        conversationId: String,
        pendingState: Pair<Boolean, String>,
        slice: QuotaDraftSlice,
        historyState: Triple<Boolean, Boolean, String>,
        pagingState: Triple<Boolean, Boolean, Boolean>,
    ): ChatSlice {
        val pending = pendingState.first
        val subscribing = pendingState.second
        val quota = slice.quota
        // pptEnabled follows owner.homeFiles rather than the arguments, so it turns true as soon
        // as that list is non-empty.
        val pptEnabled = owner.homeFiles.isNotEmpty()
        // Opening is true when a conversation id is being opened or the paging triple's third flag
        // is set; a null id with third=true still gives true.
        val opening = !slice.openingConversationId.isNullOrBlank() || pagingState.third
        val historyLoading = historyState.first
        val refreshing = historyState.second
        val refreshNoMoreTip = historyState.third
        val hasMore = pagingState.first
        val refreshAvailable = pagingState.second
        return ChatSlice(
            conversationId = conversationId,
            pending = pending,
            subscribing = subscribing,
            quota = quota,
            forceExpired = slice.forceExpired,
            sendRejectedPremium = slice.sendRejectedPremium,
            sendRejectedBalance = slice.sendRejectedBalance,
            pptEnabled = pptEnabled,
            drafting = slice.draftEpoch,
            opening = opening,
            subscribeStatus = slice.subscribeStatus,
            resetAtMillis = slice.resetAtMillis,
            membershipExpiresAtMillis = slice.membershipExpiresAtMillis,
            historyLoading = historyLoading,
            refreshing = refreshing,
            refreshNoMoreTip = refreshNoMoreTip,
            hasMore = hasMore,
            refreshAvailable = refreshAvailable,
        )
    }
}
