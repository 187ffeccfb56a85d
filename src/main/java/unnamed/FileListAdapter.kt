/*
 * Binds each file into a fixed-size card with its type icon, name and size, plus click and retry
 * handlers. A full bind restyles the whole item. A diff notification that carries the
 * upload-status flag rebinds only the load state.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R
import java.io.File

/**
 * 待上传文件列表适配器
 */
class FileListAdapter(
    val files: ArrayList<AskFile>,
    val onRetryLoad: () -> Unit,
) : DiffNotifyAdapter<LoadStateViewHolder>() {

    override fun getItemCount(): Int = files.size

    override fun onBindViewHolder(
        holder: LoadStateViewHolder,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        val askFile = files[position]
        holder.binding.run {
            fileInfo.visibility = View.VISIBLE
            container.setBackgroundResource(R.drawable.bg_ask_file)
            (container.layoutParams as ViewGroup.LayoutParams).apply {
                width = 200.dp
                height = 75.dp
            }.let { container.layoutParams = it }
            (icon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = 36.dp
                height = 36.dp
                marginStart = 10.dp
            }.let { icon.layoutParams = it }
            iconMask.setBackgroundResource(R.drawable.bg_radius_mask_12)
            holder.bindLoadState(askFile)
            val file = File(askFile.path)
            icon.setImageResource(DEFAULTS.fileIconRes(askFile))
            nameText.text = file.name
            // File.length() returns 0 for a missing file, so a path that no longer exists shows a
            // zero size.
            sizeText.text = formatBytes(file.length())
            container.setDebouncedClickListener(PositionActionLambda(position, 5, this@FileListAdapter))
            retryIcon.setDebouncedClickListener {
                onRetryLoad()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): LoadStateViewHolder {
        return LoadStateViewHolder(ItemAskFileBinding.inflate(LayoutInflater.from(parent.context), parent))
    }

    override fun onNotifyDiffViewHolder(
        holder: LoadStateViewHolder,
        position: Int,
        payload: Bundle?,
    ) {
        // A null payload, or one without the flag set to true, leaves the holder untouched.
        if (payload?.getBoolean("update_file_upload_status", false) == true) {
            holder.bindLoadState(files[position])
        }
    }

    /**
     * Shared icon lookup used to choose each file's icon resource.
     */
    companion object {
        @JvmField
        val DEFAULTS = FileIcons
    }
}
