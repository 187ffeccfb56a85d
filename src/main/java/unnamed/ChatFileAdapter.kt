/*
 * Shows chatContent's selectedPages as file rows in a RecyclerView. A full bind sets the icon,
 * name, size, loading state and click handlers, while onNotifyDiffViewHolder handles partial
 * updates driven by boolean flags in a Bundle payload. Both paths index selectedPages by adapter
 * position, so that list must only change together with a matching notification.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class ChatFileAdapter constructor(
    val chatContent: PptDraftState,
    var selectable: Boolean,
    val readOnly: Boolean
) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {
    companion object {
        @JvmField
        val fileIcons = FileIcons
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAskFileBinding.inflate(
            LayoutInflater.from(view.context),
            view,
        )
        return AskFileViewHolder2(this, binding)
    }

    override fun onBindViewHolder(view: RecyclerView.ViewHolder, position: Int) {
        val holder = view as AskFileViewHolder2
        // The base bind runs first, before this adapter sets its own fields.
        super.onBindViewHolder(holder, position)
        val item = chatContent.selectedPages[position]
        holder.applyLayoutForState()
        holder.updateLoadingState(item)
        val listener = holder.listener
        // Cancels any listener left on the holder by an earlier bind, since holders are reused for
        // other positions.
        listener?.cancel(null)

        val binding = holder.viewBinding
        binding.icon.setImageResource(fileIcons.getIconRes(item))

        // A blank local path means no local file, so the name falls back to the file's name.
        val localFile = item.localPath
            .takeIf { it.isNotBlank() }
            ?.let { File(it) }

        // A local path of "/sdcard/a.pdf" shows "a.pdf"; a blank path, or a file whose name is
        // blank, shows item.fileName.
        binding.fileName.text = localFile?.name?.takeIf { it.isNotBlank() } ?: item.fileName
        // The size appears only when the local file exists on disk; otherwise the text is empty.
        binding.fileSize.text =
            localFile?.takeIf { it.exists() }?.length()?.let { FormatUtils.formatBytes(it) }.orEmpty()
        ReportUtils.setDebouncedClickListener(
            binding.container,
            ClickActionLambda5(holder, this, position, 7)
        )
        ReportUtils.setDebouncedClickListener(
            binding.ivRetryLoad,
            ClickActionLambda2(27, this)
        )
    }

    override fun getItemCount(): Int = chatContent.selectedPages.size

    override fun onNotifyDiffViewHolder(
        view: RecyclerView.ViewHolder,
        position: Int,
        payloads: Bundle?
    ) {
        val holder = view as AskFileViewHolder2
        // Null payloads change nothing. A missing key reads as false, and both flags can apply in
        // one update.
        if (payloads != null) {
            if (payloads.getBoolean("update_file_layout", false)) {
                holder.applyLayoutForState()
            }
            if (payloads.getBoolean("update_file_upload_status", false)) {
                holder.updateLoadingState(
                    chatContent.selectedPages[position]
                )
            }
        }
    }
}
