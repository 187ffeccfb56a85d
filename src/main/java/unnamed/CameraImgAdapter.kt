/*
 * Shows the shots held in `images`, loading each local file with Glide into a rounded cell that
 * has a delete icon. A delete tap goes through the companion `removeImage`, which removes the file
 * from disk, drops the entry and notifies the removal. The constructor callback then runs so the
 * page can follow the list change. The adapter remembers the RecyclerView it is attached to, so an
 * image tap can find the holder at a position and open the gallery.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File

/** The shot list as the camera page's lazy values name it; its callback follows list changes. */
typealias CameraPageHelper = CameraImgAdapter

class CameraImgAdapter(
    context: BaseViewBindingActivity,
    val callback: () -> Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A tap on a shot's delete icon: the shot and its file go, then the page follows the list. */
    val onDeleteResListener: (CameraImgBean, Int) -> Unit = { _, index ->
        removeImage(this, index)
        callback()
    }

    /** A tap on a shot's image: the gallery opens at that shot (ImageGalleryClickLambda mode 1). */
    var onBindResListener: ((View, CameraImgBean, Int) -> Unit)? = { view, _, index ->
        (recyclerView?.findViewHolderForAdapterPosition(index) as? ResourceViewHolder)
            ?.let { holder -> ImageGalleryClickLambda(holder, this, 1).invoke(view) }
    }


    /**
     * Set in onAttachedToRecyclerView and null before that, in which case an image tap opens
     * nothing.
     */
    var recyclerView: RecyclerView? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The only backing list, read directly by getItemCount and onBindViewHolder. It is public and
     * mutable, so whoever changes it must also call the matching notify method.
     */
    val images: MutableList<CameraImgBean> = mutableListOf()


    override fun getItemCount(): Int {
        return images.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    companion object {
        /**
         * An out-of-range index throws at `get` before any file is touched, and the exception is
         * swallowed, so nothing changes. A blank or missing path skips the file delete but still
         * removes the entry.
         */
        fun removeImage(adapter: CameraImgAdapter, index: Int) {
            try {
                val imgNailBean = adapter.images.get(index)
                if (imgNailBean.localPath.isNotBlank()) {
                    val file = File(imgNailBean.localPath)
                    if (file.exists()) {
                        val delete = file.delete()
                        LogHelper.e("CameraImgAdapter", "delete-file:${delete}")
                    }
                }
                // The entry goes only after the file step, and notifyItemRemoved uses the same
                // index, so later cells shift down by one.
                adapter.images.removeAt(index)
                adapter.notifyItemRemoved(index)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Looks up the required children in order. `missingId` always holds the id being looked up, so
     * the exception names the first child that is absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_camera_img_layout, parent, false)
        var missingId = R.id.ivDelRes
        val ivDelRes = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (ivDelRes != null) {
            missingId = R.id.ivImg
            val ivImg = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
            if (ivImg != null) {
                val binding = EmptyStateBinding(view as FrameLayout, ivDelRes, ivImg, 7)
                return ResourceViewHolder(this, binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ResourceViewHolder).apply {
            val imgNailBean = images[position]
            binding.apply {
                // The shot's local path is handed straight to Glide, with no check that the file
                // still exists.
                Glide.with(root.context).load(imgNailBean.localPath).into(ivImg as ShapeableImageView)
            }
        }
    }
}
