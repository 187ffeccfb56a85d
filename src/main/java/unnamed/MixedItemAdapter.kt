/*
 * Chat adapter over draft state items that overrides only holder creation, inflating the left
 * session layout for think holders and the right one for round holders; everything else comes from
 * ChatAdapter2.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MixedItemAdapter(list: MutableList<PptDraftState>, listener: AdapterListener?) :
    ChatAdapter2(list, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1000 gets the think layout, every other type the chat item layout
        return if (viewType == 1000) {
            val thinkBinding = SessionLeftItemBinding.inflate(inflater, parent)
            ThinkChatViewHolder(this, thinkBinding)
        } else {
            val itemBinding = ChatItemBinding.bindSessionRight(inflater, parent)
            ChatRoundViewHolder(this, itemBinding)
        }
    }
}
