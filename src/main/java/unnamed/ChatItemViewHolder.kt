package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

/**
 * Swipe and drag are both turned off for this row.
 */
internal class ChatItemViewHolder(private val owner: ShareListAdapter, private val binding: ChatItemBinding2) : BaseChatViewHolder(binding.a) {
    init {
        contentLayout = binding.d
        contentText = binding.e
        attachmentsView = binding.b
    }

    override fun getListener(): GestureListener? = owner.gestureListener

    override fun isSwipeEnabled(): Boolean = false

    override fun isDragEnabled(): Boolean = false

    override fun onBindBase(chatContent: ChatMessage2, position: Int) {
        super.onBindBase(chatContent, position)
        // The attachment strip is hidden whenever there are no selected pages.
        attachmentsView?.visibility = if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        binding.b.setPadding(dpToPx(14), 0, dpToPx(14), 0)
        val firstUpload = chatContent.selectedPages.firstOrNull()
        // The height depends only on the first page: 120dp while it is pending, otherwise 75dp.
        if (firstUpload != null && firstUpload.isPending()) {
            attachmentsView?.let {
                // The cast assumes the parent supplies MarginLayoutParams; any other kind throws
                // ClassCastException.
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = dpToPx(120)
                // Reassigning layoutParams requests a new layout; changing the height in place
                // would not.
                it.layoutParams = layoutParams
            }
        } else {
            attachmentsView?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = dpToPx(75)
                it.layoutParams = layoutParams
            }
        }
        val chatBg = R.drawable.bg_chat_detail_radius_10
        // Style and margins are set again on every bind, so a recycled holder keeps none of its
        // earlier values.
        binding.e.apply {
            setBackgroundResource(chatBg)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            // This only works while the text view sits directly inside a ConstraintLayout.
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = dpToPx(26)
            lp.marginEnd = dpToPx(14)
            lp.topMargin = dpToPx(10)
            layoutParams = lp
        }
        binding.c.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = dpToPx(9)
            it.layoutParams = layoutParams
        }
    }

    override fun onBindSelection(chatContent: ChatMessage2, position: Int, selectMode: Boolean) {
        super.onBindSelection(chatContent, position, selectMode)
    }

    /**
     * The file list adapter is given the owner's user avatars.
     */
    override fun createFilesAdapter(chatContent: ChatMessage2): RecyclerView.Adapter<*>? {
        return DownloadOwner(chatContent, owner.userAvatars)
    }
}
