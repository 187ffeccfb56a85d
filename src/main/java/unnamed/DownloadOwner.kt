package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Attachment strip of a user row in the share list: one thumbnail per selected page, drawn from
 * the local copy the share dialog downloaded for its URL (AttachmentImageLoader), else from the URL.
 */
class DownloadOwner(
    private val chatContent: PptDraftState,
    private val localCopies: Map<String, String>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = chatContent.selectedPages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ThumbnailViewHolder(WebUrlItemBinding.inflateAskImageItem(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val thumbnailViewHolder = holder as ThumbnailViewHolder
        val page = chatContent.selectedPages[position]
        thumbnailViewHolder.applyFixedSize()
        thumbnailViewHolder.hideOverlays(page)
        val source = localCopies?.get(page.url)?.takeIf { it.isNotBlank() } ?: page.url
        Glide.with(thumbnailViewHolder.itemView)
            .load(source)
            .into(thumbnailViewHolder.binding.header as ImageView)
    }
}
