/*
 * Reports a failed chat stream. The stream's error code is wrapped as an exception and also passed
 * as the code, together with the message id (empty if absent), to the session's request-error
 * handling. Then, if the session holds reply content and no previous message was passed, three
 * failure analytics events are sent for that reply.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

suspend fun `-chatStreamErrorHandler`(session: ChatSession, chatStreamBean: ChatStreamBean, sessionParams: Map<String, Any>, messageRepo: ChatSessionData, previousReceiveMessage: PptDraftState?, streamOptions: Map<String, Any>?) {
    session.handleRequestError(FailureResult3(IllegalStateException(chatStreamBean.code.toString()), null, chatStreamBean.code, (sessionParams["messageId"] as? String) ?: ""))
    val errorSession = session.replyContent
    if (errorSession != null) {
        val sessions = mutableListOf(errorSession)
        if (previousReceiveMessage == null && !sessions.isEmpty()) {
            val modelUse = ChatExt.readParams(streamOptions)
            // Falls back to "normal" when there are no stream options or they lack a dialogue_type
            // entry.
            val dialogueType = streamOptions?.get("dialogue_type") as String? ?: "normal"
            for (reply in sessions) {
                val errorMessage = AnalyticsEvents.combineTitle(reply.errorMessage, null)
                AnalyticsEvents.trackDialogueShortcutFail(messageRepo.homeModel.reportShortBean, reply.topic, errorMessage)
                AnalyticsEvents.trackDialogueModelUseFail(reply.topic, dialogueType, modelUse.modelCapability, modelUse.multimodalUse, errorMessage, modelUse.fileQuantity, modelUse.pictureQuantity)
                AnalyticsEvents.trackTaskProcessFail(reply.topic, messageRepo.chatType, errorMessage)
            }
        }
    }
}
