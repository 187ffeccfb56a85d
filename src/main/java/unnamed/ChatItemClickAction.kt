package unnamed

import android.view.View

/**
 * Click on a reply row of a [ChatAdapter2]: kind 0 (the row's anchor area) reports the item click,
 * any other kind (the voice icon) hands the tapped view with its item to the adapter's listener.
 */
class ChatItemClickAction(
    private val holder: ChatContentViewHolder,
    private val adapter: ChatAdapter2,
    private val position: Int,
    private val kind: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val item = adapter.chatContents.getOrNull(position) ?: return
        when (kind) {
            0 -> adapter.adapterListener?.onItemClick(item, holder.bindingAdapterPosition.takeIf { it >= 0 } ?: position)
            else -> adapter.adapterListener?.onItemViewClick(view, item)
        }
    }
}
