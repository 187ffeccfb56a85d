package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MessageAdapter(
    historyList: MutableList<PptDraftState>,
    listener: AdapterListener
) : ChatAdapter2(historyList, listener) {

    /**
     * View type 1000 gets the left reply layout with ThinkChatViewHolder; every other type, unknown
     * ones included, gets SessionUserViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1000 -> {
            val binding =
                SessionLeftItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            ThinkChatViewHolder(this, binding)
        }

        else -> {
            val binding = ChatItemBinding.bindSessionRight(LayoutInflater.from(parent.context), parent)
            SessionUserViewHolder(this, binding)
        }
    }
}
