/*
 * Shows each selected page of a PptDraftState as a fixed-size file card in a RecyclerView.
 * onBindViewHolder casts the holder and item, sizes the card and icon in dp, refreshes the load
 * state, picks an icon by type, and fills the name and size from the local path. Taps on the card
 * go to openFile, which prefers a local copy and otherwise a non-empty cached download of the
 * remote URL. Taps on the retry button go to the onRetryClick callback given at construction. Rows
 * and the count are read from chatContent.selectedPages on each call, so list changes need a
 * RecyclerView notify call to appear.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.FileType
import java.io.File

class AskFileAdapter5(val chatContent: PptDraftState, val onRetryClick: (AskFile) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        run {
            // The casts assume every holder is an AskFileRowViewHolder, as created by
            // onCreateViewHolder, and every page is an AskFile; anything else throws
            // ClassCastException.
            val holder = holder as AskFileRowViewHolder
            val item = chatContent.selectedPages[position] as AskFile
            val binding = holder.binding
            val fileInfo = binding.fileInfo
            fileInfo.visibility = View.VISIBLE
            val root = binding.container
            root.setBackgroundResource(R.drawable.bg_ask_file)

            val lp = root.layoutParams
            // Layout params are rewritten on every bind, so a recycled view always ends up 200 by
            // 75 dp with a 36 dp icon inset 10 dp from the start.
            lp.width = CoroutineLauncher.dpToPx(200)
            lp.height = CoroutineLauncher.dpToPx(75)
            root.layoutParams = lp

            val icon = binding.icon

            val lpIcon = icon.layoutParams as ViewGroup.MarginLayoutParams
            lpIcon.width = CoroutineLauncher.dpToPx(36)
            lpIcon.height = CoroutineLauncher.dpToPx(36)
            lpIcon.marginStart = CoroutineLauncher.dpToPx(10)
            icon.layoutParams = lpIcon

            val mask = binding.mask
            mask.setBackgroundResource(R.drawable.bg_radius_mask_12)
            holder.updateLoadState(item)
            // Calls cancel(null) on the holder's item, if any, before the row is filled with the
            // new item's data.
            holder.item?.cancel(null)
            // PDF and TXT are matched on the mime type ignoring case. Any type not matched gets the default
            // icon.
            val iconRes = when {
                item.type.equals(FileType.PDF.mime, ignoreCase = true) -> R.drawable.ic_pdf
                item.isWord() -> R.drawable.ic_word
                item.isPpt() -> R.drawable.ic_ppt
                item.type.equals(FileType.TXT.mime, ignoreCase = true) -> R.drawable.ic_txt
                else -> R.drawable.ic_file_default
            }
            icon.setImageResource(iconRes)

            // A blank path gives no File, so the name falls back to the file's name and the size stays
            // empty.
            val file = item.path.takeIf { it.isNotBlank() }?.let { File(it) }

            binding.fileName.text = file?.name?.takeIf { it.isNotBlank() } ?: item.fileName

            // Size text comes only from a file that exists on disk; a missing file or blank path
            // writes an empty string, so a recycled row never keeps the previous row's size.
            val size = file?.takeIf { it.exists() }?.length()?.let { FormatUtils.formatBytes(it) } ?: ""

            binding.fileSize.text = size

            // Tapping the card hands the tapped view and this row's item to openFile, which uses
            // the view's context.
            ReportUtils.setDebouncedClickListener(root) { v -> openFile(v, item) }
            // 重试加载
            ReportUtils.setDebouncedClickListener(binding.ivRetryLoad) { onRetryClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAskFileBinding.inflate(inflater, parent)
        return AskFileRowViewHolder(this, binding)
    }
    /**
     * The count follows selectedPages directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = chatContent.selectedPages.size

    /** Opens the attachment's local copy, or the copy already downloaded from its URL. */
    private fun openFile(view: View, item: AskFile) {
        val ctx = view.context
        val localFile = item.localPath.takeIf { it.isNotBlank() }?.let { File(it) }
        // A local file wins only when localPath is non-blank and the file exists; otherwise the
        // remote URL is tried.
        if (localFile?.exists() == true) {
            ClipboardHelper2.openFile(ctx, localFile)
            return
        }
        val url = item.remoteUrl.takeIf { it.isNotBlank() } ?: return
        // Only a cache file that exists and is longer than zero bytes is opened; nothing here
        // downloads, so a URL not yet cached leaves the tap without effect.
        val cached = MediaFileCache.getCacheFile(ctx, url, item.name).takeIf { it.exists() && it.length() > 0L }
        if (cached != null) {
            ClipboardHelper2.openFile(ctx, cached)
        }
    }

}
