package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import java.io.File

/**
 * Shows the entries of chatContent.selectedPages and sends retry taps back through onRetryClick.
 */
class AskFileAdapter(
    val chatContent: PptDraftState,
    val onRetryClick: (AskFile) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AskImageItemBinding.inflate(inflater, parent)
        return MediaItemViewHolder(this, binding)
    }
    override fun getItemCount(): Int {
        return chatContent.selectedPages.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MediaItemViewHolder
        val data = chatContent.selectedPages[position]
        viewHolder.updateLoadState(data)
        // Cancels the previous holder's download before rebinding so a late result cannot fill a
        // reused view.
        viewHolder.boundJob?.cancel(null)
        // Throws if path() returns null; an empty string falls through to the URL branch.
        val path = data.path()!!
        // An existing local file wins over the URL, so no download starts.
        if (path.isNotBlank() && File(path).exists()) {
            viewHolder.loadImage(path, null)
        } else {
            val loadUrl = data.loadUrl()!!
            if (loadUrl.isNotBlank()) {
                // No local file yet: show the loading mask and fetch from the URL
                viewHolder.binding.mask.visibility = View.VISIBLE
                // Retry stays hidden while a download is in flight.
                viewHolder.binding.ivRetryLoad.visibility = View.GONE
                viewHolder.binding.progressBar.visibility = View.VISIBLE
                viewHolder.boundJob = CoroutineLauncher.launch(
                    CoroutineScopes.create(AppDispatchers.io),
                    null,
                    null,
                    PathResolveJob(viewHolder.owner, loadUrl, data, viewHolder, null),
                    3
                )
            }
        }
        // The position is captured at bind time, but the page list is read when the click happens.
        viewHolder.binding.image.setDebouncedClickListener {
            val content = chatContent.selectedPages
            ImagePreview.instance
                .setContext(it.context)
                .setPage(position)
                .setEnableDragClose(true)
                .setEnableShowIndicator(false)
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                .setShowDownButton(false)
                .setShowErrorToast(false)
                .setErrorPlaceHolder(R.drawable.image_loading_bg)
                .setImagePath(MediaPathCallback(viewHolder))
                .setDefaultMediaItems(content)
                .setWeakReference(false)
                .setAutoPlayVideoInPreview(false)
                .setEnableUpPreviewClose(false)
                .setEnableHorizontalDragForGalleryPreview(false)
                .setEnableMultipleClickSwipeToDismiss(true)
                .setImageLoader(ImagesLoader(viewHolder))
                .start()
        }
        viewHolder.binding.ivRetryLoad.setDebouncedClickListener {
            onRetryClick(data)
        }
    }
    /**
     * Cancelling the job and clearing Glide stops the old image or download from reaching the
     * reused view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MediaItemViewHolder
        viewHolder.boundJob?.cancel(null)
        Glide.with(holder.itemView).clear(viewHolder.binding.image)
        super.onViewRecycled(viewHolder)
    }
}
