package unnamed

import android.view.View

/**
 * 列表项长按监听，按 type 分派到对应适配器的长按回调
 */
class LongClickHandler(
    private val adapter: BaseListAdapter,
    private val data: Any,
    private val position: Int,
    private val type: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Type 0 needs ChatListAdapter with AgentChatWithAsk, and other types need
        // ModelHistoryAdapter with TaskItem; a mismatch throws ClassCastException.
        return when (type) {
            0 -> {
                val dchmadapter = adapter as ChatListAdapter
                val pair = data as AgentChatWithAsk
                val callback = dchmadapter.onHeaderLongListener
                callback.invoke(v, pair.chatAgentEntity.id, position)
                true
            }
            else -> {
                // 批量编辑模式下不触发长按回调
                val dchadapter = adapter as ModelHistoryAdapter
                val DCNewChat = data as TaskItem
                if (!dchadapter.isBatchEditMode()) {
                    dchadapter.headerLongClickListener.invoke(v, DCNewChat.sessionId, position)
                }
                // Returns true even in batch edit mode, so the long press is consumed and no click
                // follows.
                true
            }
        }
    }
}
