/*
 * Runs when a chat stream finishes. It first lets the ChatSession handle the finishing bean, then
 * sends analytics for the session's reply unless the finish reason is "cancelled". Analytics fire
 * only when a reply exists and no sheetEffect was passed. For that reply it may send a shortcut
 * event, then a model-use event built from additionalInfo, and then a task-success event.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.ReportShortBean

class ModelCompleteHandler(
    private val audioRecordingLauncher: ChatSession,
    private val sld: ChatStreamBean,
    private val videoDownloaderViewModel: ChatSessionData,
    private val sheetEffect: Any?,
    private val additionalInfo: Map<String, Any?>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // This runs before the cancel check, so cancelled streams still get their finish handling.
        // Only the analytics are skipped.
        this.audioRecordingLauncher.handleStreamFinish(this.sld)
        if (this.sld.finishReason == "cancelled") {
            return
        }
        val replyContent = this.audioRecordingLauncher.replyContent
        if (replyContent != null) {
            val list = mutableListOf(replyContent)
            // The list holds just the one non-null reply, so the loop below runs exactly once.
            if (this.sheetEffect == null && (!list.isEmpty())) {
                // 仅统计前 10 次成功对话
                val successTimes = KvStore.getInstance().getInt("key_chat_success_times", 0) + 1
                if (successTimes <= 10) {
                    KvStore.getInstance().putInt("key_chat_success_times", successTimes)
                    Analytics.trackEventSimple("x_dialogue_success_$successTimes")
                }
                val map = this.additionalInfo
                val chatQuestionInfo = ChatExt.readParams(map)
                // When the key is absent, or the map is null, the type falls back to "normal". A
                // non-String value under the key makes the cast throw.
                var dialogueType = map?.get("dialogue_type") as String?
                if (dialogueType == null) {
                    dialogueType = "normal"
                }
                for (modelInfo in list) {
                    val reportShortBean: ReportShortBean? = this.videoDownloaderViewModel.homeModel.reportShortBean
                    val topic = modelInfo.topic
                    // The shortcut event is sent only when the home model carries a
                    // ReportShortBean. The model-use and task-success events are sent either way.
                    if (reportShortBean != null) {
                        val shortcutParams = mutableMapOf(
                            "shortcut_name" to reportShortBean.shortcutName,
                            "model_name" to topic
                        )
                        AnalyticsEvents.putIfNotBlank("language", reportShortBean.language, shortcutParams)
                        AnalyticsEvents.putIfNotBlank("writing_type", reportShortBean.writing_type, shortcutParams)
                        AnalyticsEvents.putIfNotBlank("shortcut_id", reportShortBean.shortcutId, shortcutParams)
                        AnalyticsEvents.putIfNotBlank("display_area", reportShortBean.displayArea, shortcutParams)
                        AnalyticsEvents.putIfNotBlank("position", reportShortBean.position, shortcutParams)
                        Analytics.trackEventWithDefaults("dialogue_shortcut_success", shortcutParams, 0, 4)
                    }
                    val topic2 = modelInfo.topic
                    // elapsedTime holds the reply's token count: SlidesEventRouter writes the
                    // model_complete usage.totalTokens into it, and a later "done" leaves it as is.
                    val tokenCount = modelInfo.elapsedTime.toString()
                    val fileQuantity = chatQuestionInfo.fileQuantity
                    val pictureQuantity = chatQuestionInfo.pictureQuantity
                    val useParams = mutableMapOf(
                        "model_name" to topic2,
                        "token_count" to tokenCount,
                        "dialogue_type" to dialogueType
                    )
                    // The question info read from additionalInfo adds capability, multimodal use
                    // and the file and picture counts to the same map before it is sent.
                    AnalyticsEvents.putModelUsageParams(useParams, chatQuestionInfo.modelCapability, chatQuestionInfo.multimodalUse, fileQuantity, pictureQuantity)
                    Analytics.trackEventWithDefaults("dialogue_model_use_success", useParams, 0, 4)
                    AnalyticsEvents.trackTaskProcessSuccess(modelInfo.topic, this.videoDownloaderViewModel.chatType)
                }
            }
        }
    }
}
