/*
 * A chat row holder that passes the binding's content layout, file list and text view to the base
 * holder, then restyles them on each bind. Editing is always allowed and selection never is.
 * Deletion follows the adapter's animateItems flag. bind runs the base bind first, then shows the
 * file list only when pages are selected, sizes it by the first page, and sets the text bubble's
 * background, size and margins.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

class ChatTextViewHolder(val owner: ItemAdapter, val binding: ChatItemBinding): BaseChatViewHolder(binding.root) {
    init {
        contentView = binding.contentLayout
        recyclerView = binding.fileList
        textView = binding.contentText
    }


    override fun getExtraInfo(): AdapterListener? = owner.callback
    override fun isEditable(): Boolean {
        return true
    }

    /** The adapter's multi-model mode (compact rows). */
    override fun isDeletable(): Boolean {
        return owner.animateItems
    }

    override fun isSelectable(): Boolean = false




    override fun bind(chatContent: PptDraftState, position: Int, selected: Boolean) {
        super.bind(chatContent, position, selected)
        // GONE rather than INVISIBLE, so a row with no selected pages takes no space for the list.
        recyclerView?.visibility = if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE

        // Padding and margins are set on every bind, so a recycled row never keeps values from an
        // earlier item.
        binding.fileList.setPadding(14.dp, 0, 14.dp, 0)
        val pptPage = chatContent.selectedPages.firstOrNull()
        // Only the first selected page decides the height: 120dp for an image, otherwise 75dp.
        if (pptPage?.isImage() == true) {
            recyclerView?.let {
                val layoutParams =
                    it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = 120.dp
                it.layoutParams = layoutParams

            }
        } else {
            recyclerView?.let {
                val layoutParams =
                    it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = 75.dp
                it.layoutParams = layoutParams
            }
        }
        binding.contentText.run {
            setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
            textSize = 14f
            // This cast holds only while contentText sits directly in a ConstraintLayout; any
            // other parent throws ClassCastException.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = 29.dp
            params.marginEnd = 14.dp
            params.topMargin = 10.dp
            layoutParams = params
        }

    }




}
