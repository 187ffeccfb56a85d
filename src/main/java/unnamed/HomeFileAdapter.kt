/*
 * Feeds a RecyclerView from a list of HomeFileBean entries, showing each as an image or video
 * thumbnail (type 1), a file row (type 2), or an add box in the trailing slot. getItemCount and
 * getItemViewType decide the rows from mFiles and maxItemCount. appendFiles and updateFiles
 * compare the expected and actual row counts to choose between fine-grained and full
 * notifications, and they toggle the visibility of the attached RecyclerView. Deletion reaches the
 * caller through mOnItemDel and onDeleteItem, and payload binds refresh only an item's status.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile
import java.util.Locale
import kotlin.math.min

class HomeFileAdapter(
    context: Context,
    private val mFiles: ArrayList<HomeFileBean> = ArrayList(),
    val mOnItemAddClick: (View, Int) -> Unit,
    private val mOnItemDel: (HomeFileBean) -> Unit,
    val onRetryLoad: (HomeFileBean, Int) -> Unit,
    val onFileClick: BeforeSubmitListener? = null,
    val showEmptyItem: Boolean = false,
    var showDeleteButton: Boolean = false,
    val showRetryButton: Boolean = false,
    private val showFileCount: Boolean = false,
    val shouldDeleteLocal: (HomeFileBean) -> Boolean = { true },
    val onFileBind: ((Any?, Any?, Any?) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Built once from the constructor context and reused for every view holder.
    private val inflater = LayoutInflater.from(context)
    // Set in onAttachedToRecyclerView; while it is null, the visibility changes below are skipped.
    var recyclerView: RecyclerView? = null
    // Upper bound on rows, including the add slot; with the default 1 and one file, getItemCount
    // gives min(2, 1) = 1, so no add box appears.
    var maxItemCount: Int = 1

    /** The files the adapter shows, in order. */
    val files: ArrayList<HomeFileBean> get() = mFiles

    /** Run after a file was removed from the list, with the removed file and how many remain. */
    var onDeleteItem: ((HomeFileBean, Int) -> Unit)? = null

    /** Called by the delete action once [file] is out of the list. */
    fun onItemDelete(file: HomeFileBean, remaining: Int) {
        // The constructor's delete callback runs first, then the optional listener with the
        // remaining count.
        mOnItemDel(file)
        onDeleteItem?.invoke(file, remaining)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun clearFiles() {
        // Hides the list before emptying it; appendFiles and updateFiles show it again once files
        // exist.
        recyclerView?.isVisible = false
        mFiles.clear()
        notifyDataSetChanged()
    }

    fun appendFiles(newDatas: ArrayList<HomeFileBean>) {
        // An empty batch returns early, leaving visibility and notifications untouched.
        if (newDatas.isEmpty()) return
        val allItemCount = itemCount
        val position = mFiles.size
        mFiles.addAll(newDatas)
        recyclerView?.isVisible = mFiles.isNotEmpty()
        // When maxItemCount caps the count, the inserted range no longer matches the row change,
        // so a full refresh is used. Example: 2 files with maxItemCount 3 give 3 rows; appending 1
        // file gives 3 files and still 3 rows, not 4, so notifyDataSetChanged runs.
        if ((allItemCount + newDatas.size) != itemCount) {
            notifyDataSetChanged()
            return
        }
        // The new rows start right after the old last file, where the add box was.
        notifyItemRangeInserted(position, newDatas.size)
    }

    /** [appendFiles] for any list of picked files. */
    fun addFiles(files: List<HomeFileBean>) = appendFiles(ArrayList(files))

    /** Replaces the file at [position] with the first of [files]; an empty pick changes nothing. */
    fun replaceAt(position: Int, files: List<HomeFileBean>) {
        // Passing a single file makes updateFiles take its in-place branch.
        if (files.isNotEmpty()) updateFiles(position, arrayListOf(files[0]))
    }

    // deleteIndex must be a valid index into mFiles, or the list access throws
    // IndexOutOfBoundsException.
    fun updateFiles(deleteIndex: Int, newDatas: ArrayList<HomeFileBean>) {
        if (newDatas.size == 1) {
            // One replacement keeps the row count the same, so only that row rebinds.
            mFiles[deleteIndex] = newDatas[0]
            notifyItemChanged(deleteIndex)
        } else {
            // Replace the single entry at deleteIndex with all new entries
            val allItemCount = itemCount
            mFiles.removeAt(deleteIndex)
            // position holds the number of inserted entries; an empty newDatas just removes the
            // entry at deleteIndex.
            val position = newDatas.size
            mFiles.addAll(deleteIndex, newDatas)
            recyclerView?.isVisible = mFiles.isNotEmpty()
            // Example: 5 files with maxItemCount 9 give 6 rows; replacing index 2 with 3 files
            // gives 7 files and 8 rows, which equals 6 - 1 + 3, so a remove plus a range insert is
            // sent. A cap that trims rows forces a full refresh instead.
            if ((allItemCount - 1 + position) != itemCount) {
                notifyDataSetChanged()
                return
            }
            notifyItemRemoved(deleteIndex)
            notifyItemRangeInserted(deleteIndex, position)
        }
    }

    // With files, the count is the number of files plus one add slot, capped by maxItemCount; with
    // no files, a single add slot appears only when showEmptyItem is set. Example: 5 files with
    // maxItemCount 3 give 3 rows, so files past the cap are not shown.
    override fun getItemCount(): Int {
        if (mFiles.isEmpty()) {
            if (showEmptyItem) {
                return 1
            }
            return 0
        }
        // One extra slot for the add item, capped at maxItemCount
        if (mFiles[0].type == 1) {
            return min(mFiles.size + 1, maxItemCount)
        } else {
            return min(mFiles.size + 1, maxItemCount)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list renders the lone row from getItemCount as an add box.
        if (mFiles.isEmpty()) return 3
        // The trailing slot is the add box only while there are fewer files than maxItemCount; at
        // the cap, every row is a file.
        if (mFiles.size < maxItemCount && position == mFiles.size) return 3
        // Otherwise the file's own type picks the layout, matched in onCreateViewHolder.
        return mFiles[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 gives the image holder, 2 the file row, and any other type, including 3, the add
        // box.
        when (viewType) {
            1 -> {
                return ImageBoxViewHolder(this, ItemHomeImgLayoutBinding.inflate(inflater, parent, false))
            }

            2 -> {
                return GuidePageViewHolder(this, ItemHomeFileLayoutBinding.inflate(inflater, parent, false))
            }

            else -> return AddBoxViewHolder(this, ItemAddHomeLayoutBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Add box holders get no data here.
        if (holder is ImageBoxViewHolder) {
            val file = mFiles[position]
            // A local path counts only when it is non-blank and the file exists on disk.
            val resFile = file.localPath?.takeIf { it.isNotBlank() }?.let { java.io.File(it) }?.takeIf { it.exists() }
            val uri: Uri? = file.uri
            val presignUrl = file.presignUrl?.trim().orEmpty()
            val duration = file.durationMs
            val isVideo = file.isVideoFile()
            var contentBitmap: RequestBuilder<*>? = null
            val bind = holder.binding
            // The source is the content uri first, then the local file, then the trimmed presigned
            // URL. If none is set, the image view is cleared.
            if (uri != null) {
                contentBitmap = Glide.with(bind.ivImg).load(uri)
            } else if (resFile != null) {
                contentBitmap = Glide.with(bind.ivImg).load(resFile)
            } else if (presignUrl.isNotBlank()) {
                contentBitmap = Glide.with(bind.ivImg).load(presignUrl)
            }
            // Glide's frame takes microseconds, so videos show the frame at one second.
            if (contentBitmap != null) {
                if (isVideo) {
                    contentBitmap.apply(RequestOptions().frame(1000000L))
                }
                contentBitmap.into(bind.ivImg)
            } else {
                // Clearing stops a recycled view from showing an earlier row's image.
                Glide.with(bind.ivImg).clear(bind.ivImg)
            }
            // The duration label shows only for videos with a positive duration; otherwise it is
            // hidden, so a recycled view does not keep an old label.
            val showDuration = isVideo && duration > 0L
            bind.tvDuration.isVisible = showDuration
            if (showDuration) {
                bind.tvDuration.text = TimeFormat.formatDuration(duration)
            }
            holder.bindStatus(file)
        } else if (holder is GuidePageViewHolder) {
            val file = mFiles[position]
            // toAskFileEntry must return non-null for files bound here, or !! throws
            // NullPointerException.
            val askFile = file.toAskFileEntry()!!
            val bind = holder.binding
            bind.ivFileLogo.setImageResource(ChatFileAdapter.fileIcons.getIconRes(askFile))
            bind.tvFileName.text = file.mFileName
            // The size is divided by 1024 and printed with two decimals, using Locale.US for a dot
            // separator, so 2048 gives "2.00kb".
            bind.tvFileCount.text = String.format(Locale.US, "%.2f", file.mFileSize.toFloat() / 1024) + "kb"
            holder.bindStatus(file)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload, as from notifyItemChanged with a payload, refreshes only the status
        // and skips reloading the image or text.
        if (payloads.isNotEmpty()) {
            if (holder is ResourceViewHolder2) {
                holder.bindStatus(mFiles[position])
            }
        } else {
            // Empty payloads fall through to the full two-argument bind above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
