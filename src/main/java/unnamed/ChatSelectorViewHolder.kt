package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

/**
 * Selector item that cannot be selected or deleted. It restyles the base header and always shows
 * the edit icon.
 */
class ChatSelectorViewHolder(
    private val owner: TimelineViewHolderAdapter,
    private val viewBinding: ChatItemBinding,
) : BaseChatViewHolder(viewBinding.root) {

    init {
        contentView = viewBinding.detail
        contentTextView = viewBinding.title
        selectedPagesView = viewBinding.page
        shareIcon = viewBinding.edit
    }

    override fun isSelectable() = false

    override fun isDeletable() = false

    override fun getExtraInfo() = owner.adapterListener

    override fun bindHeader(chatContent: PptDraftState, position: Int) {
        // Called first so the padding, sizes and margins set below replace anything the base sets
        // for these views.
        super.bindHeader(chatContent, position)

        // The pages view is shown only when at least one page is selected.
        selectedPagesView?.setVisibility(
            if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        )

        viewBinding.page.setPadding(dp(14), 0, dp(14), 0)

        val firstPage = chatContent.selectedPages.firstOrNull()
        // Height follows only the first selected page: 120dp when it is full height, otherwise
        // 75dp, including when no page is selected.
        if (firstPage != null && firstPage.isFullHeight()) {
            selectedPagesView?.layoutParams =
                (selectedPagesView!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = dp(120)
                }
        } else {
            selectedPagesView?.layoutParams =
                (selectedPagesView!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = dp(75)
                }
        }

        viewBinding.title.setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
        viewBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        viewBinding.title.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
        viewBinding.title.layoutParams =
            (viewBinding.title.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp(23)
                marginEnd = dp(14)
                topMargin = dp(10)
            }
        viewBinding.edit.layoutParams =
            (viewBinding.edit.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp(9)
            }
    }

    override fun bindContent(chatContent: PptDraftState, position: Int, scrolling: Boolean) {
        super.bindContent(chatContent, position, scrolling)
        // Set after super.bindContent so the edit icon stays visible whatever the base does.
        viewBinding.edit.setVisibility(View.VISIBLE)
    }
}
