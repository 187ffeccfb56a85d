/*
 * Adapter over a fixed list of HomeFileBean that shows media items as 120dp thumbnails and other
 * items as rows with an icon, a name and a size. Both kinds map status 0 to a mask with a spinner,
 * status 2 to a mask with an optional retry button, and any other status to no overlay; retry
 * hands the item to onRetry. A thumbnail comes first from bitmapCache, keyed by presign URL or
 * local path, then through Glide from an existing local file, then from the URL. A tap on media
 * opens a gallery of all media items, and a tap on a file opens its local copy or, for zip, pdf
 * and doc, its URL. An optional itemDecorator receives long presses with their coordinates.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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

class FileListAdapter2(
    internal val files: List<HomeFileBean>,
    internal val onRetry: (HomeFileBean) -> Unit,
    private val itemDecorator: ((View, Float, Float) -> Unit)? = null,
    private val bitmapCache: Map<String, Bitmap>? = null,
    internal val showRetry: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to the file row type.
        val item = files.getOrNull(position) ?: return TYPE_FILE
        // Type 1 counts as media even when isMediaFile() is false.
        return if (item.type == 1 || item.isMediaFile()) TYPE_MEDIA else TYPE_FILE
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_MEDIA) {
            MediaViewHolder(this, LayoutAskImageItemBinding.inflate(inflater, parent))
        } else {
            FileViewHolder(this, ItemAskFileBinding.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = files[position]
        if (holder is MediaViewHolder) {
            val b = holder.binding
            val containerLp = b.root.layoutParams
            // The thumbnail container is forced to 120dp square on every bind, whatever the layout
            // says.
            containerLp.width = 120.dpToPx()
            containerLp.height = 120.dpToPx()
            b.root.layoutParams = containerLp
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
            // Listeners are set on every bind, so a recycled view always reports its current item.
            retryTarget.setDebouncedClickListener { onRetry(item) }
            // Passes the position from bind time; onMediaClick looks it up again with getOrNull.
            b.image.setDebouncedClickListener { onMediaClick(holder, position) }
            itemDecorator?.let { decorate ->
                b.root.bindLongPress { _, x, y -> decorate(b.root, x ?: 0f, y ?: 0f) }
                b.image.bindLongPress { _, x, y -> decorate(b.image, x ?: 0f, y ?: 0f) }
            }
            val showDuration = item.isVideoFile() && item.durationMs > 0L
            b.tvDuration.isVisible = showDuration
            if (showDuration) {
                b.tvDuration.text = TimeFormat.formatDuration(item.durationMs)
            }
            // The trimmed presign URL is the key, with the local path as fallback; presign "  "
            // with path "/a.jpg" gives "/a.jpg", and both blank skips the cache.
            val key = item.presignUrl.orEmpty().trim().ifBlank { item.localPath.orEmpty() }
            val cached = if (key.isBlank()) null else bitmapCache?.get(key)
            if (cached != null) {
                // Clearing Glide first keeps a pending load from the view's previous item from
                // replacing the cached bitmap.
                Glide.with(b.image).clear(b.image)
                b.image.setImageBitmap(cached)
                // Ends the bind; all listeners and overlays were already set above.
                return
            }
            val original = item.presignUrl.orEmpty()
            val local = item.localPath
            val isVideo = item.isVideoFile()
            // A local file is used only if it exists on disk, and it wins over the URL.
            if (!local.isNullOrBlank() && File(local).exists()) {
                val request = Glide.with(b.image).load(local)
                if (isVideo) {
                    request.apply(TimeoutRequestOptions.create())
                }
                request.into(b.image)
            } else if (original.isNotBlank()) {
                val request = Glide.with(b.image).load(original)
                if (isVideo) {
                    request.apply(TimeoutRequestOptions.create())
                }
                request.into(b.image)
            } else {
                // With no source, any pending load is cleared and the image emptied, so a recycled
                // view shows no earlier thumbnail.
                Glide.with(b.image).clear(b.image)
                b.image.setImageDrawable(null)
            }
        } else if (holder is FileViewHolder) {
            val ui = item.toAskFileEntry()
            val b = holder.binding
            b.icon.setImageResource(ChatFileAdapter.fileIcons.getIconRes(ui))
            b.fileName.text = item.mFileName
            val localPath = item.localPath
            b.fileSize.text = when {
                // The size on disk wins; otherwise mFileSize is shown in kb with two decimals, so
                // 1536 bytes gives "1.50kb"; with neither, the text is empty.
                !localPath.isNullOrBlank() && File(localPath).exists() -> {
                    val bytes = File(localPath).length()
                    FormatUtils.formatBytes(bytes)
                }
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
            b.container.setDebouncedClickListener { onFileClick(it, item, ui, localPath) }
            itemDecorator?.let { decorate -> b.container.bindLongPress { _, x, y -> decorate(b.container, x ?: 0f, y ?: 0f) } }
        }
    }

    private fun onMediaClick(holder: MediaViewHolder, position: Int) {
        val item = files.getOrNull(position) ?: return
        // Preview index counts media items only, matched by equality. No match opens at the first
        // entry.
        val entries = files.filter { it.isMediaFile() }
        val i = entries.indexOfFirst { it == item }.coerceAtLeast(0)
        // The app's image gallery shows the media, starting at this one.
        SdkHelper.startImageGallery(holder.itemView.context, entries.map { it.toAskFileEntry() }, i)
    }

    private fun onFileClick(view: View, item: HomeFileBean, ui: AskFile, localPath: String?) {
        val context = view.context
        val hasLocalFile = !localPath.isNullOrBlank() && File(localPath).exists()
        // A zip is detected by MIME type or by the file name's extension, ignoring case.
        val isZip = ui.type.equals("application/zip", ignoreCase = true) || ui.fileName.endsWith(".zip", ignoreCase = true)
        when {
            // Zip, doc and pdf open without needing a local file: from their URL when there is no
            // local copy. Everything else needs one on disk.
            !hasLocalFile && (isZip || ui.isPdf() || ui.isWord()) && ui.url.isNotBlank() ->
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ui.url))) }
                    .onFailure { ToastUtils2.showResource(R.string.err_file_not_found) }
            else -> {
                // Any other case with no file on disk only shows a not-found message.
                if (localPath.isNullOrBlank() || !hasLocalFile) {
                    ToastUtils2.showResource(R.string.err_file_not_found)
                    return
                }
                ClipboardHelper2.openFile(context, File(localPath))
            }
        }
    }

    class MediaViewHolder(val adapter: FileListAdapter2, val binding: LayoutAskImageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FileViewHolder(val adapter: FileListAdapter2, val binding: ItemAskFileBinding) :
        RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * View type IDs that getItemViewType returns and onCreateViewHolder switches on.
         */
        const val TYPE_MEDIA = 1
        const val TYPE_FILE = 2
    }
}
