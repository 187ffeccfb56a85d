/*
 * Builds the row holders for a ChatAdapter2 list of draft states, choosing the layout by view
 * type.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TimelineViewHolderAdapter(data: MutableList<PptDraftState>, appBrand: AdapterListener?) : ChatAdapter2(data,appBrand) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Type 1000 gets the left-side binding and ThinkChatViewHolder; every other type falls through
    // to the right-side binding and ChatSelectorViewHolder.
    if (viewType == 1000) {
      val dingyvipItemBinding = SessionLeftItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent
      )
      return ThinkChatViewHolder(this, dingyvipItemBinding)
    }
    val chatItemBinding = ChatItemBinding.bindSessionRight(LayoutInflater.from(parent.context), parent)
    return ChatSelectorViewHolder(this, chatItemBinding)
  }

}
