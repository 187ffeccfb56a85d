/*
 * Fetches the chat feedback list and replaces the store's pendingAttachments with it only if ret
 * or message code is 200 and the list is non-empty. Otherwise, and on any exception,
 * pendingAttachments stays as it was.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData

/**
 * 调用远端拉取列表，成功且非空时替换当前 pendingAttachments 的内容。
 *
 * 静默失败策略：任何异常都吞掉，直接返回。
 */
internal class SessionHistoryLoader(
    private val store: ClawChatViewModel,
) {
    suspend fun load() {
        val resAll = runCatching { ApiClient.service.apiService().listChatFeedback() }.getOrNull() ?: return
        if (resAll.ret != 200 && resAll.message?.code != 200) return
        val list = resAll.result ?: return
        if (list.isEmpty()) return
        store.pendingAttachments.clear()
        store.pendingAttachments.addAll(list)
    }
}
