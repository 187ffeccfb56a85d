/*
 * Builds the view holders for the agent session list. View type 1000 inflates ItemLayoutBinding
 * into a ChatItemHolder, and every other view type gets the right-side binding in a
 * FileListViewHolder. Both holders receive the inherited eventChannel.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChatItemAdapter(
    data: List<ChatContent>,
) : AgentSessionAdapter(data) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (i == 1000) {
            val inflate = ItemLayoutBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
            )
            return ChatItemHolder(inflate, eventChannel)
        }
        val inflate2 = ChatItemBinding.bindAgentSessionRight(
            LayoutInflater.from(parent.getContext()), parent
        )
        return FileListViewHolder(inflate2, eventChannel)
    }
}
