package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isMediaFile
import com.solrodor.kmzs.bean.isVideoFile
import java.io.File
import java.util.Locale

/**
 * Items with type 1 or a media file get a thumbnail cell; all others get a file row. Status 0
 * shows a spinner over the mask. Status 2 shows the mask plus retry when showRetry. Any other
 * status shows neither.
 */
class FileListAdapter2(
    internal val files: List<HomeFileBean>,
    internal val onRetry: (HomeFileBean) -> Unit,
    private val itemDecorator: ((View, Float, Float) -> Unit)? = null,
    private val bitmapCache: Map<String, Bitmap>? = null,
    internal val showRetry: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to the file row.
        val item = files.getOrNull(position) ?: return TYPE_FILE
        return if (item.type == 1 || item.isMediaFile()) TYPE_MEDIA else TYPE_FILE
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_MEDIA) {
            MediaViewHolder(this, WebUrlItemBinding.inflate(inflater, parent))
        } else {
            FileViewHolder(this, ItemBinding3.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = files[position]
        if (holder is MediaViewHolder) {
            val b = holder.binding
            val containerLp = b.container.layoutParams
            // Forced to 120dp square on every bind, whatever the layout declares.
            containerLp.width = 120.dpToPx()
            containerLp.height = 120.dpToPx()
            b.container.layoutParams = containerLp
            when (item.status) {
                0 -> {
                    b.mask.isVisible = true
                    b.ivRetryLoad.isVisible = false
                    b.progressBar.isVisible = true
                }
                2 -> {
                    b.mask.isVisible = true
                    b.ivRetryLoad.isVisible = showRetry
                    b.progressBar.isVisible = false
                }
                else -> {
                    b.mask.isVisible = false
                    b.ivRetryLoad.isVisible = false
                    b.progressBar.isVisible = false
                }
            }
            val retryTarget = b.ivRetryLoad
            // Listeners are set on every bind because holders are recycled and must not keep a
            // previous item.
            retryTarget.setDebouncedClickListener { onRetry(item) }
            b.image.setDebouncedClickListener { onMediaClick(holder, position) }
            itemDecorator?.let { decorate ->
                b.container.bindLongPress(decorate)
                b.image.bindLongPress(decorate)
            }
            val showDuration = item.isVideoFile() && item.durationMs > 0L
            b.tvDuration.isVisible = showDuration
            if (showDuration) {
                b.tvDuration.text = item.durationMs.formatDuration()
            }
            // Cache key is the trimmed presign URL, falling back to the local path. A blank key
            // never hits the cache.
            val key = item.presignUrl.orEmpty().trim().ifBlank { item.localPath.orEmpty() }
            val cached = if (key.isBlank()) null else bitmapCache?.get(key)
            if (cached != null) {
                b.image.setImageBitmap(cached)
                // A cache hit skips Glide entirely.
                return
            }
            val original = item.presignUrl.orEmpty()
            val local = item.localPath
            val isVideo = item.isVideoFile()
            // An existing local file wins over the remote URL.
            if (!local.isNullOrBlank() && File(local).exists()) {
                val request = Glide.with(b.image).load(local)
                if (isVideo) {
                    // Only video items get the timeout options.
                    request.apply(TimeoutRequestOptions.create())
                }
                request.into(b.image)
            } else if (original.isNotBlank()) {
                val request = Glide.with(b.image).loadBody(original)
                if (isVideo) {
                    request.apply(TimeoutRequestOptions.create())
                }
                request.into(b.image)
            }
        } else if (holder is FileViewHolder) {
            val ui = item.toAskFileEntry()
            val b = holder.binding
            b.fileIcon.setImageResource(ChatFileAdapter.fileIcons.iconResFor(ui))
            b.fileName.text = item.mFileName
            val localPath = item.localPath
            b.fileSize.text = when {
                // An existing local file's real length wins over the stored mFileSize.
                !localPath.isNullOrBlank() && File(localPath).exists() -> {
                    val bytes = File(localPath).length()
                    bytes.formatBytes()
                }
                // Fallback in kilobytes, e.g. 2048 bytes shows "2.00kb".
                item.mFileSize > 0L -> "%.2fkb".format(Locale.US, item.mFileSize / 1024f)
                else -> ""
            }
            when (item.status) {
                0 -> {
                    b.mask.isVisible = true
                    b.ivRetryLoad.isVisible = false
                    b.progressBar.isVisible = true
                }
                2 -> {
                    b.mask.isVisible = true
                    b.ivRetryLoad.isVisible = showRetry
                    b.progressBar.isVisible = false
                }
                else -> {
                    b.mask.isVisible = false
                    b.ivRetryLoad.isVisible = false
                    b.progressBar.isVisible = false
                }
            }
            b.ivRetryLoad.setDebouncedClickListener { onRetry(item) }
            b.container.setDebouncedClickListener { onFileClick(item, ui, localPath) }
            itemDecorator?.let { b.container.bindLongPress(it) }
        }
    }

    private fun onMediaClick(holder: MediaViewHolder, position: Int) {
        val item = files.getOrNull(position) ?: return
        // Preview index counts media items only, matched by mFileId. No match opens at the first
        // entry.
        val entries = files.filter { it.isMediaFile() }
        val i = entries.indexOfFirst { it.mFileId == item.mFileId }.coerceAtLeast(0)
        ImagePreviewDialog(holder.itemView.context, entries.map { it.toAskFileEntry() }, i).show()
    }

    private fun onFileClick(item: HomeFileBean, ui: AskFileEntry, localPath: String?) {
        when {
            // Zip, doc and pdf open the preview without needing a local file. Everything else
            // needs one on disk.
            ui.isZip || ui.isDocOrPdf -> ReportPreviewFragment.open(ui)
            else -> {
                if (localPath.isNullOrBlank() || !File(localPath).exists()) {
                    AppContext.get().toastLong(R.string.err_file_not_found)
                    return
                }
                AppContext.get().customOpenFile(File(localPath))
            }
        }
    }

    private companion object {
        const val TYPE_MEDIA = 1
        const val TYPE_FILE = 2
    }
}
