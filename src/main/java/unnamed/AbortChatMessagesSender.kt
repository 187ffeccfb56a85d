/*
 * Looks up each client message id, skips ids with no local match, and persists every found message
 * with the status "aborted".
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/** 中断聊天：将找到的消息以 "aborted" 状态保存 */
suspend fun ClawChatViewModel.abortMessages(
    clientMessageIds: List<String>,
) {
    clientMessageIds
        .mapNotNull { clientId ->
            findMessageByLocalId(clientId)
        }
        .forEach { message: ClawChatMessage ->
            persistTurn(message, "aborted")
        }
}
