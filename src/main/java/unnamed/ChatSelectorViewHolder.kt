/*
 * Restyles the shared chat item into a selector row that cannot be selected, deleted or edited.
 * bindHeader lets the base class bind first and then overrides visibility, padding, heights, text
 * styling and margins. bindContent re-shows the selector icon after the base runs. getExtraInfo
 * passes the owning adapter's callback through.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

/**
 * Selector item that cannot be selected or deleted. It restyles the base header and always shows
 * the selector icon.
 */
class ChatSelectorViewHolder(
    private val owner: TimelineViewHolderAdapter,
    private val viewBinding: ChatItemBinding,
) : BaseChatViewHolder(viewBinding.root) {

    /**
     * Points the inherited view fields at this layout's views before any bind call reads them.
     */
    init {
        contentView = viewBinding.contentLayout
        textView = viewBinding.contentText
        recyclerView = viewBinding.fileList
        shareIcon = viewBinding.selector
    }

    override fun isSelectable() = false

    override fun isDeletable() = false

    override fun isEditable() = false

    /**
     * Null whenever the owning adapter has no callback set.
     */
    override fun getExtraInfo(): AdapterListener? = owner.callback

    override fun bindHeader(chatContent: PptDraftState, position: Int) {
        // The base binding runs first so every style set below wins over whatever it applied to
        // these views.
        super.bindHeader(chatContent, position)

        recyclerView?.setVisibility(
            if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        )

        // 14dp of horizontal padding and no vertical padding, reapplied on each header bind.
        viewBinding.fileList.setPadding(dp(14), 0, dp(14), 0)

        val firstPage = chatContent.selectedPages.firstOrNull()
        // Height follows only the first selected page: 120dp for an image, otherwise 75dp,
        // including when no page is selected.
        if (firstPage != null && firstPage.isImage()) {
            recyclerView?.layoutParams =
                (recyclerView!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = dp(120)
                }
        } else {
            recyclerView?.layoutParams =
                (recyclerView!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = dp(75)
                }
        }

        // Text size and line height use dp rather than sp, so they do not follow the user's font
        // scale.
        viewBinding.contentText.setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
        viewBinding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        viewBinding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
        // Assigning the edited params back makes the view request a new layout with the new
        // margins.
        viewBinding.contentText.layoutParams =
            (viewBinding.contentText.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp(23)
                marginEnd = dp(14)
                topMargin = dp(10)
            }
        viewBinding.selector.layoutParams =
            (viewBinding.selector.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp(9)
            }
    }

    override fun bindContent(chatContent: PptDraftState, position: Int, scrolling: Boolean) {
        super.bindContent(chatContent, position, scrolling)
        // Set after super.bindContent so the selector icon stays visible whatever the base does.
        viewBinding.selector.setVisibility(View.VISIBLE)
    }
}
