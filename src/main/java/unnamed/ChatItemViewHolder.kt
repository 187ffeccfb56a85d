/*
 * Binds a read-only chat message row. The base holder renders the content first, then this
 * subclass sizes the attached file list, restyles the text bubble and shifts the selector. The
 * init block gives the base class fields the binding's content layout, text view and file list
 * before any bind runs. The owner adapter supplies the listener for getExtraInfo and the avatar
 * map for the file-list adapter.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

internal class ChatItemViewHolder(private val owner: ChatAdapter, private val binding: ChatItemBinding) : BaseChatViewHolder(binding.root) {
    /**
     * The visibility and height steps in bindContent work through recyclerView, so it has to be
     * assigned here before the first bind.
     */
    init {
        contentView = binding.contentLayout
        textView = binding.contentText
        recyclerView = binding.fileList
    }

    override fun getExtraInfo(): AdapterListener? = owner.callback

    /**
     * Rows of this kind cannot be deleted, edited or selected.
     */
    override fun isDeletable(): Boolean = false

    override fun isEditable(): Boolean = false

    override fun isSelectable(): Boolean = false

    override fun bindContent(chatContent: ChatMessage2, position: Int, isSending: Boolean) {
        super.bindContent(chatContent, position, isSending)
        // When selectedPages is empty the list is hidden, but the else branch below still sets its
        // height to 75dp.
        recyclerView?.visibility = if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        // Padding and margins are set again on every bind, so a recycled holder ends up with the
        // same layout whatever it showed before.
        binding.fileList.setPadding(dpToPx(14), 0, dpToPx(14), 0)
        val firstUpload = chatContent.selectedPages.firstOrNull()
        // The height depends only on the first page: 120dp for an image, otherwise 75dp.
        if (firstUpload != null && firstUpload.isImage()) {
            recyclerView?.let {
                // This cast throws ClassCastException unless the file list's layout params are
                // MarginLayoutParams.
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = dpToPx(120)
                it.layoutParams = layoutParams
            }
        } else {
            recyclerView?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = dpToPx(75)
                it.layoutParams = layoutParams
            }
        }
        val chatBg = R.drawable.bg_chat_detail_radius_10
        binding.contentText.apply {
            setBackgroundResource(chatBg)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            // This cast assumes contentText sits directly inside a ConstraintLayout.
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = dpToPx(26)
            lp.marginEnd = dpToPx(14)
            lp.topMargin = dpToPx(10)
            layoutParams = lp
        }
        binding.selector.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = dpToPx(9)
            it.layoutParams = layoutParams
        }
    }

    /**
     * Adds nothing to the base footer binding.
     */
    override fun bindFooter(chatContent: ChatMessage2, position: Int, selectMode: Boolean) {
        super.bindFooter(chatContent, position, selectMode)
    }

    /**
     * A new file-list adapter is built for each message, sharing the owner's userAvatars.
     */
    override fun createAdapter(chatContent: ChatMessage2): RecyclerView.Adapter<*> {
        return DownloadOwner(chatContent, owner.userAvatars)
    }
}
