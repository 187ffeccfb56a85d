package unnamed

import android.view.View

/**
 * 列表项长按监听，按 type 分派到对应适配器的长按回调
 */
class LongClickHandler(
    private val adapter: BaseGroupAdapter,
    private val data: Any,
    private val position: Int,
    private val type: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Types other than 0 need ModelHistoryAdapter with a HistoryUiSession; a mismatch throws
        // ClassCastException. (Type 0, which no file builds, is in LongClickHandlerUnwired.)
        return when (type) {
            else -> {
                // 批量编辑模式下不触发长按回调
                val dchadapter = adapter as ModelHistoryAdapter
                val DCNewChat = data as HistoryUiSession
                if (!dchadapter.isBatchEditMode()) {
                    dchadapter.onHeaderLongListener.invoke(v, DCNewChat.sessionId, position)
                }
                // Returns true even in batch edit mode, so the long press is consumed and no click
                // follows.
                true
            }
        }
    }
}
