/*
 * Lays out up to eight product images from the presenter's `imageFiles`, plus a trailing add tile
 * while there are fewer than eight. The adapter keeps no list of its own and reads the presenter's
 * list on every call, so the presenter must notify it after each change. Each image cell shows a
 * state from `bean.status`: uploading with progress, failed with a blurred image and retry
 * overlay, or uploaded with a replace button. Every tap goes back to the presenter, and gallery
 * deletions return to it through a DeleteFileCallback.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

class CarryProductAdapter(
    private val presenter: CarryVideoProductPresenter,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One extra cell for the add tile while fewer than 8 images are selected
    override fun getItemCount(): Int {
        // With 5 images this gives 6 cells; with 8 it gives 8 and no add tile.
        return presenter.scriptViewModel.imageFiles.size + if (presenter.scriptViewModel.imageFiles.size < 8) 1 else 0
    }

    /**
     * Type 0, the add tile, occurs only at the position just past the last image and only below
     * eight. For example, with 3 images position 3 is type 0. Every other position is type 1, an
     * image cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == presenter.scriptViewModel.imageFiles.size && presenter.scriptViewModel.imageFiles.size < 8) {
            0
        } else {
            1
        }
    }

    /**
     * Image cells check eight child ids in turn, and `missingId` names the first one absent. The
     * add tile's root FrameLayout is passed as both the root and the content of its binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType != 0) {
            val view = inflater.inflate(R.layout.item_carry_product_image, parent, false)
            var missingId = R.id.ivDelete
            val ivDelete = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (ivDelete != null) {
                missingId = R.id.ivImage
                val ivImage = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (ivImage != null) {
                    missingId = R.id.ivRetryLoad
                    val ivRetryLoad = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivRetryLoad != null) {
                        missingId = R.id.llReplace
                        val llReplace = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (llReplace != null) {
                            missingId = R.id.llUploadFail
                            val llUploadFail = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                            if (llUploadFail != null) {
                                missingId = R.id.tvUploadProgress
                                val tvUploadProgress = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvUploadProgress != null) {
                                    missingId = R.id.uploadProgressBox
                                    val uploadProgressBox = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                    if (uploadProgressBox != null) {
                                        missingId = R.id.uploadProgressIcon
                                        val uploadProgressIcon = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
                                        if (uploadProgressIcon != null) {
                                            val binding = ItemCarryProductImageBinding(
                                                view as FrameLayout, ivDelete, ivImage, ivRetryLoad, llReplace,
                                                llUploadFail, tvUploadProgress, uploadProgressBox, uploadProgressIcon
                                            )
                                            return BindingViewHolder19(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = inflater.inflate(R.layout.item_carry_product_add, parent, false)
            ?: throw NullPointerException("rootView")
        val frame = view as FrameLayout
        return CarryAddImageViewHolder(ItemViewBinding(frame, frame, 4))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val presenter = presenter
        if (holder is CarryAddImageViewHolder) {
            val binding = holder.binding
            binding.root.setOnTouchListener(SwitchTouchListener(4,presenter))
            binding.root.setDebouncedClickListener {
                // A holder that has been removed reports NO_POSITION, and its tap is ignored.
                if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                // The limit is checked again at tap time, since the list may have filled after
                // binding. With 8 images the count is 0, so a toast shows and no picker opens.
                val remainingCount = 8 - presenter.scriptViewModel.imageFiles.size
                if (remainingCount <= 0) {
                    ToastUtils2.showMessage(presenter.hostActivity().getString(R.string.str_carry_image_limit))
                    return@setDebouncedClickListener
                }

                // The page's picker appends the picked image (showPopup with no index).
                presenter.showPopup(it, null)
            }
        } else {
            val binding = (holder as BindingViewHolder19).binding
            val bean: HomeFileBean = presenter.scriptViewModel.imageFiles[position]
            // Status 0 means uploading, 2 failed and 1 uploaded. Any other value sets none of the
            // three, which shows the image with neither the retry overlay nor the replace button.
            val isUploading = bean.status == 0
            val isFailed = bean.status == 2
            val isUploaded = bean.status == 1

            // While uploading, the image is hidden and the progress box is shown instead;
            // otherwise the reverse.
            binding.ivImage.isVisible = !isUploading
            binding.uploadProgressBox.isVisible = isUploading
            if (isUploading) {
                // Cancels any pending load and clears the drawable, so a recycled cell does not
                // show an earlier image.
                Glide.with(holder.itemView).clear(binding.ivImage)
                (binding.ivImage as ImageView).setImageDrawable(null)
                // The progress is clamped before formatting, so a value of 130 shows as 100 and -5
                // shows as 0.
                binding.tvUploadProgress.text = presenter.hostActivity().getString(
                    R.string.str_carry_upload_progress,
                    bean.uploadProgress.coerceIn(0, 100)
                )
            } else {
                // A non-blank local path wins. Otherwise the address comes from resolveUrl over
                // the presigned and thumbnail URLs.
                val imageUrl = bean.localPath?.takeIf { it.isNotBlank() }
                    ?: TalentImageUrls.resolveUrl(bean.presignUrl, bean.thumbnailUrl)
                val requestBuilder = Glide.with(holder.itemView)
                    .load(imageUrl)
                // A failed image is cropped to the cell, then blurred and dimmed under the retry
                // overlay; all others load unchanged.
                if (isFailed) {
                    requestBuilder.apply(
                        RequestOptions()
                            .transform(
                                MultiTransformation<Bitmap>(
                                    CenterCrop(),
                                    BlurScrimTransformation()
                                ), true
                            )
                    ).into(binding.ivImage as ImageView)
                } else {
                    requestBuilder.into(binding.ivImage as ImageView)
                }
            }

            // Only a failed image shows the retry overlay, and only an uploaded one shows replace.
            binding.llUploadFail.isVisible = isFailed
            binding.llReplace.isVisible = isUploaded
            // Listeners are set again on every bind, replacing earlier ones. Each reads the
            // holder's position at tap time rather than the bound `position`, because items may
            // have shifted since binding.
            binding.ivDelete.setDebouncedClickListener {
                if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                presenter.removeSelectedImage(holder.absoluteAdapterPosition)
            }
            binding.llUploadFail.setDebouncedClickListener {
                // This retries all failed uploads together, so it needs no position.
                presenter.retryFailedUploads()
            }
            binding.llReplace.setDebouncedClickListener {
                if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                presenter.showPopup(it, holder.absoluteAdapterPosition)
            }
            binding.root.setDebouncedClickListener {
                // `isUploading` is captured at bind time, so taps do nothing until the cell is
                // rebound after its upload ends.
                if (isUploading) {
                    return@setDebouncedClickListener
                }
                if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                if (isFailed) {
                    // Uses the current adapter position, since earlier removals may have shifted items.
                    presenter.retryUpload(holder.absoluteAdapterPosition)
                    return@setDebouncedClickListener
                }
                // The gallery list prefers the presigned URL over the local path, the reverse of
                // the order used to load the cell. Its indices match the adapter's because the
                // list is built from the same `imageFiles`.
                PositionEnum.launchImagePicker(
                    activity = presenter.hostActivity(),
                    selectedUrls = presenter.scriptViewModel.imageFiles.map { (it.presignUrl ?: it.localPath).toString() },
                    initialIndex = holder.absoluteAdapterPosition,
                    canEdit = true,
                    delCallback = DeleteFileCallback { deletePosition, _ ->
                        presenter.removeSelectedImage(deletePosition)
                    }
                )
            }
        }
    }

}


/**
 * When `isRequired` is true, the transformation goes through Glide's required `transform`;
 * otherwise it goes through `optionalTransform`. The failed-image path passes true.
 */
private fun com.bumptech.glide.request.RequestOptions.transform(
    transformation: com.bumptech.glide.load.Transformation<android.graphics.Bitmap>,
    isRequired: Boolean
): com.bumptech.glide.request.RequestOptions =
    if (isRequired) transform(transformation) else optionalTransform(transformation)

/** Told the index and address of an image deleted in the viewer. */
private fun interface DeleteFileCallback {
    // `position` is the index in the gallery's list as it stands after earlier deletions, and
    // `url` is the string removed at that index.
    fun onDelete(position: Int, url: String)
}

/** Opens the product images in the full-screen gallery. */
private object PositionEnum {
    /**
     * Shows [selectedUrls] (local paths or web addresses) from [initialIndex]; with [canEdit] the
     * gallery offers delete, and each delete is handed to [delCallback].
     */
    fun launchImagePicker(
        activity: android.app.Activity,
        selectedUrls: List<String>,
        initialIndex: Int,
        canEdit: Boolean,
        delCallback: DeleteFileCallback
    ) {
        // Each entry becomes a local `path` when a file exists at that string, and a `webUrl`
        // otherwise.
        val images = selectedUrls.map { url ->
            AskFile().apply { if (java.io.File(url).exists()) path = url else webUrl = url }
        }
        SdkHelper.startImageGallery(activity, images, initialIndex, showDelete = canEdit)
        // This copy is kept in step with gallery deletions. For example, with [a, b, c], deleting
        // index 0 twice reports a and then b.
        val remaining = selectedUrls.toMutableList()
        // `onDelete` is a single shared slot on the gallery activity, so each launch replaces the
        // previous handler. Indices outside the copy are ignored.
        com.solrodor.kmzs.business.home.ImageGalleryActivity.onDelete = { index ->
            if (index in remaining.indices) delCallback.onDelete(index, remaining.removeAt(index))
        }
    }
}
