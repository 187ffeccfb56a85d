/*
 * Binds a list of AskFile entries into fixed 120dp square cards with 15dp rounded corners, and
 * Glide loads each image from the file's local path or, when that is blank, its remote URL.
 * DiffNotifyAdapter sends partial updates to onNotifyDiffViewHolder, which rebinds only when the
 * payload bundle carries the upload-status flag, so status changes skip the size, shape and image
 * work. Tapping an image with no failure cause yet marks it unsupported and redraws that row, and
 * tapping the layout asks the owner to retry loading.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R

class AskFileAdapter4(
    files: ArrayList<AskFile>,
    onRetryLoad: () -> Unit
) : DiffNotifyAdapter<AskFileViewHolder>() {
    /**
     * The ArrayList from the constructor is exposed as a read-only List, and the adapter only
     * reads it by position; the one change it makes is to an element's failCause.
     */
    val files: List<AskFile> = files
    val onRetryLoad: () -> Unit = onRetryLoad

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: AskFileViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder
        val file = files.get(position)
        val binding = viewHolder.binding
        val image = binding.header as ShapeableImageView
        val layoutParams = binding.container.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = 120.dp
        layoutParams.height = 120.dp
        binding.container.layoutParams = layoutParams
        val model = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(15f.dpToPxFloat)
            .build()
        image.setShapeAppearanceModel(model)
        binding.body.setBackgroundResource(R.drawable.bg_radius_mask_15)
        viewHolder.bind(file)
        Glide.with(holder.itemView.context)
            .load(file.localPath.ifBlank { file.remoteUrl })
            .override(image.width, image.height)
            .into(image)

        image.setDebouncedClickListener {
            // Only the first tap sets a cause, because once failCause is non-empty later taps do
            // nothing.
            if (file.failCause.isNullOrEmpty()) {
                file.failCause = getString3(R.string.file_format_unsupported)
                notifyItemChanged(position)
            }
        }
        binding.layout.setDebouncedClickListener {
            onRetryLoad.invoke()
        }
    }

    override fun onNotifyDiffViewHolder(holder: AskFileViewHolder, position: Int, bundle: Bundle?) {
        val viewHolder = holder
        // A missing bundle or a missing key counts as false, so such payloads leave the row as it
        // is.
        if (bundle != null && bundle.getBoolean("update_file_upload_status", false)) {
            val item = files.get(position)
            viewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AskFileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = WebUrlItemBinding.inflateAskImageItem(inflater, parent)
        return AskFileViewHolder(binding)
    }
}
