package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TypedTemplateAdapter(list: List<ChatContent>) : AgentSessionAdapter(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 1000 gets ChatContentHolder; every other type falls back to
        // AgentSessionUserViewHolder. Both holders share the adapter's eventChannel.
        val holder = if (viewType == 1000) {
            val binding = AgentSessionLeftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChatContentHolder(binding, eventChannel)
        } else {
            val binding = ChatItemBinding.bindAgentSessionRight(LayoutInflater.from(parent.context), parent)
            AgentSessionUserViewHolder(binding, eventChannel)
        }
        return holder
    }
}
