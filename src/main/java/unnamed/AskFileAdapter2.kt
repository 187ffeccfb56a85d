/*
 * Binds one row per selected page of a draft into an image preview card. Each bind sizes the
 * container, updates the loading state and cancels the holder's earlier job. It then picks an
 * image source in order: a cached bitmap, an existing local file, then a remote URL downloaded in
 * a new main-dispatcher coroutine whose job is stored on the holder. Diff payloads rerun only the
 * sizing or the upload status, without reloading the image.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

class AskFileAdapter2(
    internal val chatContent: PptDraftState,
    private val bitmapCache: Map<String, Bitmap>?
) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = chatContent.selectedPages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = WebUrlItemBinding.inflateAskImageItem(LayoutInflater.from(parent.context), parent)
        return PreviewViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as PreviewViewHolder
        super.onBindViewHolder(holder2, position)
        val item = chatContent.selectedPages[position]
        holder2.applyContainerSize()
        holder2.hideLoadingState(item)
        // Cancels the job stored on this holder by an earlier bind, so a recycled holder does not
        // keep a download started for another row.
        holder2.imageBinding?.cancel(null)
        // The cache key is the trimmed presign URL, or the local path when that is blank; for
        // example, "  " trims to "" and falls back to localPath.
        val shape = bitmapCache?.get(item.presignUrl.trim().ifBlank { item.localPath })
        val binding2 = holder2.viewBinding
        if (shape != null) {
            (binding2.header as ShapeableImageView).setImageBitmap(shape)
        } else {
            val localPath = item.localPath
            // A local file is used only when the path is non-blank and the file exists; otherwise
            // the remote URL is tried.
            if (localPath!!.isNotBlank() && File(localPath).exists()) {
                holder2.showPreviewForImage(localPath, null)
            } else {
                val remoteUrl = item.remoteUrl
                if (remoteUrl!!.isNotBlank()) {
                    binding2.body.visibility = View.VISIBLE
                    binding2.layout.visibility = View.GONE
                    binding2.footer.visibility = View.VISIBLE
                    val action = DownloadAskFileLambda(holder2.owner, remoteUrl, item, holder2)
                    val scope = CoroutineScopes.newScope(AppDispatchers.main)
                    holder2.imageBinding = CoroutineLauncher.launch(
                        scope = scope,
                        block = { action.invoke() }
                    )
                }
            }
        }
        val headerView = binding2.header as View
        ViewClickUtils.setDebouncedClickListener(headerView, ClickActionLambda5(
            holder2, position, this, 6
        ))
        ViewClickUtils.setDebouncedClickListener(binding2.layout, ClickActionLambda2(2, this))
    }

    /**
     * The two flags are checked separately, so one payload can apply both updates; a null payload
     * does nothing.
     */
    override fun onNotifyDiffViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: Bundle?) {
        val diffHolder = holder as PreviewViewHolder
        if (payload != null) {
            if (payload.getBoolean("update_file_layout", false)) {
                diffHolder.applyContainerSize()
            }
            if (payload.getBoolean("update_file_upload_status", false)) {
                diffHolder.hideLoadingState(chatContent.selectedPages[position] as AskFile)
            }
        }
    }
}
