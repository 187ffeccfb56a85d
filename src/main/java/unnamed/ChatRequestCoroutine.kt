/*
 * Builds the request parameters for a chat session's latest reply and streams the answer into
 * StreamEventHandler2. The home model's job and the observers are told of the start first. The map
 * then gathers the session, the model, switches read from KvStore, attachments and a business
 * code. After that the reply's content is replaced, and the stream opens only if checkModelSupport
 * accepts the params.
 */
package unnamed

import com.solrodor.kmzs.bean.RequestFileBean
import kotlinx.coroutines.CancellationException

suspend fun chatRequestCoroutine(chatSession: ChatSession) {
    // 开始请求
    chatSession.homeModel.chatRequestJob?.onStart()
    chatSession.observers.forEach { it.onStart() }

    // 获取最新回复
    val reply = chatSession.findLatestReply() ?: return

    // 构建请求参数
    val params = mutableMapOf<String, Any>()
    params["sessionId"] = chatSession.getSessionKey()
    params["content"] = reply.pageTitle
    params["models"] = mutableListOf(chatSession.curAiModel.code)
    // Content that is blank or starts with local_msg_ is sent as an empty messageId.
    params["messageId"] = if (reply.content.isNullOrBlank() || reply.content?.startsWith("local_msg_") == true) "" else reply.content ?: ""

    // 搜索模式
    params["search"] = if (KvStore.getInstance().getBoolean("key_enable_refer", false)) "1" else "0"
    // 深度思考
    params["thinking"] = if (KvStore.getInstance().getBoolean("key_enable_think", false)) "1" else "0"

    // 图片或文件
    val selectedPages = reply.selectedPages
    if (selectedPages.isNotEmpty()) {
        // The first page decides the kind for the whole list: if it is an image, every page is
        // sent as a URL under images; otherwise every page is sent as a name and URL file bean.
        if (selectedPages[0].isImage()) {
            params["images"] = selectedPages.map { it.url }
        } else {
            params["files"] = selectedPages.map {
                RequestFileBean().apply {
                    name = it.name
                    url = it.url
                }
            }
        }
    }

    // 业务代码
    if (reply.sourceUrl.isNotBlank()) {
        params["businessCode"] = reply.sourceUrl
    }

    // 内容替换
    chatSession.replaceContent(reply)

    // 模型支持检测
    if (chatSession.checkModelSupport(params)) {
        params["retryCreate"] = true
        // 提交请求
        // A stream that cannot be opened or read ends the reply with the retry text.
        try {
            ChatStreamClient.chatStream(params).collect(StreamEventHandler2(chatSession, params))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            chatSession.handleError(e)
        }
    }
}
