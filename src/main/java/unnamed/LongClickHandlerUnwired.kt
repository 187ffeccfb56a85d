package unnamed

import android.view.View

// Moved out of LongClickHandler: type 0, which no file constructs; it needs
// ChatListAdapter.onHeaderLongListener, which no file holds. Kept here unchanged, out of the build.
object LongClickHandlerUnwired {

    fun onLongClick(adapter: Any, data: Any, position: Int, type: Int, v: View): Boolean {
        return when (type) {
            0 -> {
                val dchmadapter = adapter as ChatListAdapter
                val pair = data as AgentChatWithAsk
                val callback = dchmadapter.onHeaderLongListener
                callback.invoke(v, pair.chatAgentEntity.id, position)
                true
            }
            else -> false
        }
    }
}
