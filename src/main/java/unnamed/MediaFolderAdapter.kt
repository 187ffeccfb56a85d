/*
 * Lists the media folders held by the popup. The item count and each bind both read popup.folders,
 * so a null list shows no rows. Each row loads the folder cover with Glide, center-cropped, shows
 * the display name and a count string built from fileCount, and on click hands the list and row
 * position to popup.selectFolder. onCreateViewHolder inflates layout_media_folder_item and looks
 * up count, arrow, name and thumbnail in that order. The first one missing is named in the thrown
 * NullPointerException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.media.picker.R
import com.media.picker.bean.MediaFolder

class MediaFolderAdapter(val popup: MediaFolderPopup) :
    RecyclerView.Adapter<FolderViewHolder>() {

    override fun getItemCount(): Int {
        return popup.folders?.size ?: 0
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int): Unit {
        // The list is read once, so the row is bound from and clicks report against this same
        // list.
        val folders: List<MediaFolder>? = popup.folders
        if (folders == null) {
            return
        }

        val b = holder.viewBinding
        val item = folders[position]

        Glide
            .with(holder.itemView.context)
            .load(item.coverUri)
            .placeholder(R.drawable.mp_loading_img_placeholer)
            .error(R.drawable.mp_ic_img_error)
            .centerCrop()
            .into(b.thumbnail)

        b.name.text = item.getDisplayName(holder.itemView.context)
        b.count.text = holder.itemView.context.resources
            .getString(R.string.mp_string_media_count, item.fileCount)

        // The listener is replaced on every bind, and the click passes the list and position as
        // they were at bind time.
        holder.itemView.setOnClickListener {
            popup.selectFolder(folders, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FolderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_media_folder_item, parent, false)
        // id of the child view being looked up, reported when it is missing
        var id = R.id.count
        val count = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (count != null) {
            id = R.id.iv_arrow
            val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivArrow != null) {
                id = R.id.name
                val name = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (name != null) {
                    id = R.id.thumbnail
                    val thumbnail = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (thumbnail != null) {
                        // All four views are found by now, and the root is cast to
                        // ConstraintLayout.
                        val binding = FolderItemBinding(view as ConstraintLayout, count, ivArrow, name, thumbnail)
                        return FolderViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
