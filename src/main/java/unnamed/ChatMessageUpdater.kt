/*
 * Decides which message a chat send or retry should use and fills the caller's parameter map for
 * the request. On a re-run, update resolves the user's original message through
 * findMessageToResend, resets its selected pages with status 2 back to 0, flags every session's
 * upload status as changed, and writes the message's title and any non-blank source URL into the
 * map. Otherwise it returns the given message unchanged and adds businessCode only for the
 * translate and writing source values. The map is changed in place, so callers see the new entries
 * after update returns.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatGravity

/**
 * 聊天消息更新器
 * 用于处理重试消息时的状态标记和数据准备
 */
internal class ChatMessageUpdater(
    private val reRunAction: Boolean,
    private val sessionData: ChatSessionData,
    private val messageContent: PptDraftState?,
    private val sendMessageParamMap: MutableMap<String, Any?>
) {
    /**
     * 执行更新逻辑
     *
     * @return 需要发送的消息内容，如果返回 null 则不需要发送
     */
    fun update(): PptDraftState? {
        // Stays null when this is not a re-run and no message was given, which tells the caller to
        // send nothing.
        var messageToSend: PptDraftState? = null

        if (reRunAction) {
            val chatRecordMap = sessionData.sessions
            messageToSend = findMessageToResend(chatRecordMap, messageContent)

            // 将状态为 2 的选中页重置为 0
            cleanupPptSelections(messageToSend)

            // Every session is flagged, even when no message to resend was found.
            chatRecordMap.entries.forEach { (_, sessionInfo2) ->
                sessionInfo2.markUploadStatusChanged()
            }

            messageToSend?.let {
                // The request content is the page title, not the message's content field.
                sendMessageParamMap["content"] = it.pageTitle
                // 接口业务码透传
                if (it.sourceUrl.isNotBlank()) {
                    sendMessageParamMap["businessCode"] = it.sourceUrl
                }
            }
        } else if (messageContent != null) {
            // A message that is not a re-run is sent as given; other source values add no
            // businessCode.
            messageToSend = messageContent
            // 翻译、写作类消息透传对应 businessCode
            if (messageToSend.sourceUrl == "CHAT_TRANSLATE" ||
                messageToSend.sourceUrl == "CHAT_WRITING"
            ) {
                sendMessageParamMap["businessCode"] = messageToSend.sourceUrl
            }
        }

        return messageToSend
    }

    /**
     * 查找需要重新发送的消息
     *
     * @param chatRecordMap 会话数据映射
     * @param messageContent 消息内容
     * @return 找到的消息对象，如果未找到则返回 null
     */
    private fun findMessageToResend(
        chatRecordMap: Map<String, ChatSession>,
        messageContent: PptDraftState?
    ): PptDraftState? {
        if (messageContent == null) {
            return null
        }

        // 是用户消息，直接使用
        if (messageContent.status == ChatGravity.RIGHT.type) {
            // A right-aligned message is already the user's own, so it is resent directly.
            return messageContent
        }

        // 不是用户消息，在对应会话中查找第一条内容相同的用户消息
        val messageContentList = chatRecordMap[messageContent.prompt]?.chatContents
        // Sessions are looked up by the message's prompt; a missing session or no matching user
        // message gives null, so nothing is resent.
        val messageToResend: PptDraftState? = messageContentList?.firstOrNull {
            it.status == ChatGravity.RIGHT.type && it.content == messageContent.content
        }
        return messageToResend
    }

    /**
     * 清理 PPT 选择状态
     */
    private fun cleanupPptSelections(messageToResend: PptDraftState?) {
        val mPptSelections2 = messageToResend?.selectedPages
        if (mPptSelections2 != null) {
            for (mPptInfo2 in mPptSelections2) {
                // Pages with any status other than 2 keep it.
                if (mPptInfo2.status == 2) mPptInfo2.status = 0
            }
        }
    }
}
