/*
 * Chat-history update; the creation timestamp keeps repeated actions for one chat unequal.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatEntity

data class UpdateHistoryListAction(val chat: ChatEntity, val timestamp: Long = System.currentTimeMillis()) :
    AbstractChatAction()
