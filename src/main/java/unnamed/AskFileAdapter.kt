/*
 * Binds chatContent.selectedPages to image rows. A page is shown from its local file when that
 * file exists. Otherwise the row gets a loading mask and a background PathResolveJob for its URL.
 * That job is kept on the holder, so the next bind or the recycling of the holder cancels it.
 * Tapping the image opens the gallery at that page, and tapping the retry row passes the item to
 * onRetryClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import java.io.File

class AskFileAdapter(
    val chatContent: PptDraftState,
    val onRetryClick: (AskFile) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = WebUrlItemBinding.inflateAskImageItem(inflater, parent)
        return MediaItemViewHolder(this, binding)
    }
    override fun getItemCount(): Int {
        return chatContent.selectedPages.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MediaItemViewHolder
        val data = chatContent.selectedPages[position]
        viewHolder.updateLoadState(data)
        // A reused holder may still be loading its previous item, and cancelling stops that job
        // from writing into the row now bound to this item.
        viewHolder.loadJob?.cancel(null)
        // An empty path falls through to the URL branch.
        val path = data.path
        if (path.isNotBlank() && File(path).exists()) {
            viewHolder.loadImage(path, null)
        } else {
            val loadUrl = data.url
            if (loadUrl.isNotBlank()) {
                // No local file yet: show the loading mask and fetch from the URL
                // (body is the mask, layout the retry row, footer the progress bar, as in
                // MediaItemViewHolder.updateLoadState.)
                viewHolder.binding.body.visibility = View.VISIBLE
                viewHolder.binding.layout.visibility = View.GONE
                viewHolder.binding.footer.visibility = View.VISIBLE
                // The job runs in a new scope on the io dispatcher and receives this adapter, the
                // URL, the item and the holder.
                viewHolder.loadJob = CoroutineLauncher.launch(
                    CoroutineScopes.create(AppDispatchers.io),
                    null,
                    null,
                    { PathResolveJob(this@AskFileAdapter, loadUrl, data, viewHolder)(this) },
                    3
                )
            }
        }
        viewHolder.binding.header.setDebouncedClickListener {
            val content = chatContent.selectedPages
            // The app's image gallery shows the pages, starting at this one.
            SdkHelper.startImageGallery(it.context, content, position)
        }
        viewHolder.binding.layout.setDebouncedClickListener {
            onRetryClick(data)
        }
    }
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MediaItemViewHolder
        viewHolder.loadJob?.cancel(null)
        // Clearing the Glide request keeps a pending load from landing in the reused image view.
        Glide.with(holder.itemView).clear(viewHolder.binding.header)
        super.onViewRecycled(viewHolder)
    }
}
