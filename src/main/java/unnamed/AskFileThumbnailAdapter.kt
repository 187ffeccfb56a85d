package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Shows ask-file thumbnails, with one item per entry in chatContent.files.
 */
class AskFileThumbnailAdapter(
    private val chatContent: ChatContent
) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return this.chatContent.files.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder below, so it is always a ThumbnailViewHolder.
        val thumbnailViewHolder = holder as ThumbnailViewHolder
        super.onBindViewHolder(thumbnailViewHolder, position)
        // A non-AskFile entry in files makes this cast throw.
        val askFile = this.chatContent.files[position] as AskFile
        thumbnailViewHolder.applyFixedSize()
        thumbnailViewHolder.hideOverlays(askFile)
        // The thumbnail is loaded at a fixed 100dp square with 15dp rounded corners, matching the
        // fixed item size applied above.
        // The local copy is shown while it exists; otherwise the uploaded file's URL.
        val requestBuilder =
            Glide.with(thumbnailViewHolder.itemView.context).asBitmap().load(askFile.localPath.ifBlank { askFile.remoteUrl })
                .override(CoroutineLauncher.dpToPx(100), CoroutineLauncher.dpToPx(100))
                .transform(
                    RoundedCenterCrop(CoroutineLauncher.dpFloatToPx(15.0f))
                )
        requestBuilder.into(thumbnailViewHolder.binding.header as ImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            WebUrlItemBinding.inflateAskImageItem(LayoutInflater.from(parent.context), parent)
        return ThumbnailViewHolder(binding)
    }

    /**
     * Partial updates refresh only the layout or the upload overlays and never reload the image. A
     * null payload changes nothing.
     */
    override fun onNotifyDiffViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: Bundle?
    ) {
        val thumbnailViewHolder = holder as ThumbnailViewHolder
        if (payloads != null) {
            if (payloads.getBoolean("update_file_layout", false)) {
                thumbnailViewHolder.applyFixedSize()
            }
            if (payloads.getBoolean("update_file_upload_status", false)) {
                // The file is read again by position because upload status may have changed since
                // the last full bind.
                thumbnailViewHolder.hideOverlays(this.chatContent.files[position] as AskFile)
            }
        }
    }
}
