/*
 * Applies model ratings from a stream result to the pending replies of several parallel sessions,
 * picks one best reply, stores each rating through the repository and refreshes the visible lists.
 * It returns early unless there are at least two ratings and at least two pending replies to
 * compare. Afterwards it posts the best reply and the updated source message on the event bus.
 */
package unnamed

import android.os.Bundle
import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.eventbus.EventMsg

internal suspend fun ChatRatingSync(
    streamBean: ChatStreamBean,
    presenter: ChatSessionData,
    chatContent: ChatMessage2,
) {
    val artifactBean = streamBean.artifactBean ?: return
    val ratings = artifactBean.ratings
    if (ratings.size <= 1) return

    // Replies match the request when their content equals the message id, or the source message
    // content when the id is blank; a blank requestId matches every pending reply.
    val requestId = streamBean.messageId.ifBlank { chatContent.content }
    // Per session, a matching pending replyContent wins; otherwise the latest matching pending
    // message is taken, searching getPendingMessages only when chatContents is empty.
    val pendingItems = presenter.sessions.values.mapNotNull { state ->
        state.replyContent?.takeIf { it.isPending && (requestId.isBlank() || it.content == requestId) }
            ?: (if (state.chatContents.isEmpty()) state.getPendingMessages() else state.chatContents)
                .asReversed()
                .firstOrNull { it.isPending && (requestId.isBlank() || it.content == requestId) }
    }
    if (pendingItems.size <= 1) return

    presenter.pendingReply = null

    var bestItem = pendingItems[0]
    // Each rating goes to the first pending reply whose prompt equals its modelId; replies with no
    // matching rating keep their previous info.
    ratings.forEach { rating ->
        pendingItems.firstOrNull { pendingItem ->
            pendingItem.prompt == rating.modelId
        }?.apply {
            info = UiRating(
                score = rating.score.toString(),
                reason = rating.reason.toString(),
                accuracyScore = rating.accuracyScore.toString(),
                completenessScore = rating.completenessScore.toString(),
                relevanceScore = rating.relevanceScore.toString(),
                processFlowScore = rating.processFlowScore.toString(),
                isOptimum = if (rating.isIsRecommend) 1 else 0,
                recommendModelCode = if (rating.isIsRecommend) prompt else "",
            )
        }
    }
    // If some reply has infoCount 1, the last such reply becomes best and isOptimum stays as the
    // ratings set it.
    if (pendingItems.any { item -> item.infoCount == 1 }) {
        pendingItems.forEach { pendingItem ->
            if (pendingItem.infoCount == 1) {
                bestItem = pendingItem
            }
        }
    } else {
        // Otherwise the highest infoSummary wins as a decimal, blank counting as 0, and ties keep
        // the earlier reply: summaries "", "7.5", "7.5" pick the second.
        pendingItems.forEach { pendingItem ->
            val bestScore = bestItem.infoSummary.trim().ifEmpty { "0" }.toBigDecimal()
            val currentScore = pendingItem.infoSummary.trim().ifEmpty { "0" }.toBigDecimal()
            if (currentScore > bestScore) {
                bestItem = pendingItem
            }
        }
        val isOptimum = bestItem.infoSummary.trim().isNotEmpty() && bestItem.infoSummary != "0"
        bestItem.info = (bestItem.info ?: UiRating()).copy(
            isOptimum = if (isOptimum) 1 else 0,
        )
    }

    pendingItems.forEach { pendingItem ->
        pendingItem.info?.let { info ->
            presenter.repository.runLabeled(
                "updateRating",
                SyncMessageSuspendLambda(
                    taskId = pendingItem.taskId,
                    eventFlow = presenter.repository,
                    info = info,
                    preMsg = null,
                ),
            )
        }
    }

    if (!presenter.released.get()) {
        presenter.sessions.forEach { (prompt, flow) ->
            val pendingItem = pendingItems.firstOrNull { it.prompt == prompt } ?: return@forEach
            val targetChatContent = flow.chatContents.firstOrNull { it.taskId == pendingItem.taskId }
                ?: flow.replyContent?.takeIf { it.taskId == pendingItem.taskId }
                ?: pendingItem
            targetChatContent.info = pendingItem.info
            val position = flow.chatContents.indexOfFirst { it.taskId == targetChatContent.taskId }
            // A row other than the last gets a partial change carrying the update payload flags;
            // the last row, or a reply missing from chatContents, triggers a full adapter refresh.
            if (position >= 0 && position != flow.chatContents.lastIndex) {
                if (position in flow.chatContents.indices) {
                    flow.recyclerViews.forEach { recyclerView ->
                        (recyclerView.adapter as? ChatAdapter2)?.let { adapter ->
                            adapter.notifyItemChanged(
                                position,
                                Bundle().apply {
                                    putBoolean("update_item", true)
                                    putBoolean("update_operation", true)
                                },
                            )
                        }
                    }
                }
            } else {
                flow.notifyAdaptersRefresh()
            }
        }
    }

    chatContent.info = (chatContent.info ?: UiRating()).copy(recommendModelCode = bestItem.prompt)
    EventBusHolder.getDefault().post(EventMsg(9, bestItem))
    EventBusHolder.getDefault().post(EventMsg(10, chatContent))
}
