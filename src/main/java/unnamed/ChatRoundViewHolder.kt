/*
 * Binds a chat row whose content is a PptDraftState by running the base view holder's binding and
 * then restyling the result. The init block hands the binding's views to the base class fields
 * before any bind call. Each bind runs the base bind first, then shows and sizes the page strip
 * from selectedPages and reapplies the text style and margins. The row reports itself as not
 * deletable, not editable and not selectable, and binding its footer always shows the selector.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

class ChatRoundViewHolder(
    val adapter: MixedItemAdapter,
    val viewBinding: ChatItemBinding
) : BaseChatViewHolder(viewBinding.root) {

    init {
        contentView = viewBinding.contentLayout
        textView = viewBinding.contentText
        recyclerView = viewBinding.fileList
        shareIcon = viewBinding.selector
    }

    override fun getExtraInfo(): AdapterListener? {
        return adapter.callback
    }

    override fun isDeletable() = false

    override fun isEditable() = false

    override fun isSelectable() = false

    override fun bind(chatContent: PptDraftState, i: Int, selected: Boolean) {
        super.bind(chatContent, i, selected)
        // The strip shows only when at least one page is selected; otherwise it takes no layout
        // space.
        recyclerView?.visibility = if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        viewBinding.fileList.setPadding(14.dp, 0, 14.dp, 0)
        // Only the first selected page decides the strip height: 120dp if it is large, otherwise
        // 75dp; images are large. An empty selection takes the 75dp branch while the strip is hidden.
        if (chatContent.selectedPages.firstOrNull()?.isImage() == true) {
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 120.dp
                it.layoutParams = params
            }
        } else {
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 75.dp
                it.layoutParams = params
            }
        }
        // Text style and margins are set on every bind rather than once in init, so each bound row
        // gets the same values.
        viewBinding.contentText.setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
        viewBinding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        viewBinding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
        // The edited params are assigned back to the view so the new margins take effect.
        val label = viewBinding.contentText.layoutParams as ConstraintLayout.LayoutParams
        label.marginStart = 23.dp
        label.marginEnd = 14.dp
        label.topMargin = 10.dp
        viewBinding.contentText.layoutParams = label
        val flag2 = viewBinding.selector.layoutParams as ConstraintLayout.LayoutParams
        flag2.marginStart = 9.dp
        viewBinding.selector.layoutParams = flag2
    }

    override fun bindFooter(chatContent: PptDraftState, position: Int, selected: Boolean) {
        super.bindFooter(chatContent, position, selected)
        // This runs after the base footer bind, so it overrides whatever visibility that call gave
        // the selector.
        viewBinding.selector.visibility = View.VISIBLE
    }
}
