/*
 * Helper tied to a ToBottomButtonController. Called as a function, it returns a reply's cached
 * node views. Its other methods toggle the to-bottom button and pin the list to the bottom.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.business.aippt.adapter.AiPptStickyBottomLayoutManager

class ReplyListOrScrollListener(val owner: ToBottomButtonController) : (String) -> List<NodeViewEntity>? {
    override fun invoke(replyId: String): List<NodeViewEntity>? = loadReplyList(replyId)

    /**
     * An unknown replyId or a null nodeViews gives an empty list, never null.
     */
    fun loadReplyList(replyId: String): List<NodeViewEntity> {
        @Suppress("UNCHECKED_CAST")
        val nodeViews = owner.scrollState.itemCache[replyId]?.nodeViews as List<NodeViewEntity>?
        return nodeViews ?: emptyList()
    }

    fun setButtonVisible(visible: Boolean) {
        // The value is inverted, so passing true hides the button.
        owner.setButtonVisible(!visible)
    }

    fun stickToBottom(item: View) {
        val recyclerView = owner.recyclerView
        recyclerView.stopScroll()

        val aiPptStickyBottomLayoutManager: AiPptStickyBottomLayoutManager = owner.layoutManager
        aiPptStickyBottomLayoutManager.stickyEnabled = true
        aiPptStickyBottomLayoutManager.requestLayout()
    }
}
