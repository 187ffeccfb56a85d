/*
 * Builds the row views for a chat list on top of the base session adapter's data: each view type
 * maps to one of two view holders, and both get the same event channel read from the base adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChatListAdapter(
    val showHeader: Boolean, chatEntities: List<ChatContent>
) : AgentSessionAdapter(chatEntities) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val eventChannel = eventChannel
        // View type 1000 gets the agent layout, every other type the file layout
        return when (viewType) {
            1000 -> {
                // Only the agent holder also receives this adapter, and its binding is inflated
                // without attaching to the parent, because RecyclerView attaches rows itself.
                AgentChatViewHolder(
                    this,
                    AgentSessionLeftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    eventChannel
                )
            }
            else -> {
                ChatFileViewHolder(
                    ChatItemBinding.bindAgentSessionRight(LayoutInflater.from(parent.context), parent),
                    eventChannel
                )
            }
        }
    }
}
