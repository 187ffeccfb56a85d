/*
 * Lists PPT templates, loads each thumbnail with Glide and marks the row whose `templateIdentity`
 * equals `selectedIdentity`. Setting `selectedIdentity` notifies only the old and the new row,
 * with a selection payload. The payload overload of `onBindViewHolder` then reruns `bindSelection`
 * alone instead of a full bind, so thumbnails are not reloaded when the selection changes. A row
 * tap goes to `onPick`, the delete icon (visible only when `showDelete` is true) goes to
 * `onDelete`, and a long press goes to `onPreviewRequested`.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.bumptech.glide.Glide

class PptTemplateAdapter(
    val showDelete: Boolean,
    val onPick: (PptTemplate) -> Unit,
    val onDelete: (PptTemplate) -> Unit,
    /** Long press on a row asks for a larger preview of its template. */
    val onPreviewRequested: (PptTemplate) -> Unit = {},
) : ListAdapter<PptTemplate, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = TemplateDiffCallback()
        /**
         * Marker passed to `notifyItemChanged`; its presence in the payloads selects the partial
         * rebind.
         */
        private const val PAYLOAD_SELECT = "payload_select"
    }

    // Identity of the selected template, compared against each row's `templateIdentity`.
    var selectedIdentity: String = ""
        set(value) {
            // Assigning the same value again notifies no rows.
            if (field == value) return
            val oldIdentity = field
            field = value
            val list = currentList
            // An identity missing from `currentList` gives -1, and that row is skipped.
            val oldIndex = list.indexOfFirst { it.templateIdentity == oldIdentity }
            val newIndex = list.indexOfFirst { it.templateIdentity == value }
            // Only rebind the selection state of the affected rows
            if (oldIndex >= 0) notifyItemChanged(oldIndex, PAYLOAD_SELECT)
            if (newIndex >= 0) notifyItemChanged(newIndex, PAYLOAD_SELECT)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_aippt_template, parent, false)
        // `id` holds the last looked-up view id, so the exception below names the first view that
        // is missing.
        var id = R.id.ivDelete
        val ivDelete = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivDelete != null) {
            id = R.id.ivSelected
            val ivSelected = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivSelected != null) {
                id = R.id.ivThumb
                val ivThumb = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                if (ivThumb != null) {
                    val binding = ItemAipptTemplateBinding(view as ConstraintLayout, ivDelete, ivSelected, ivThumb, 8)
                    return BindingViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as BindingViewHolder<ItemAipptTemplateBinding>
        val item = getItem(position)
        // Prefers the URL resolved from images and thumbs, and falls back to `previewImageUrl`
        // when that is blank.
        val imageUrl = TalentImageUrls.resolve(0, item.images, item.imageThumbs)
            .ifBlank { item.previewImageUrl }
        Glide.with(holder.binding.ivThumb as ShapeableImageView)
            .load(imageUrl)
            .into(holder.binding.ivThumb as ShapeableImageView)
        bindSelection(holder, item)
        holder.binding.ivDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
        // Listeners are set again on every full bind so they capture the item now at this
        // position.
        holder.binding.root.onClick {
            onPick(item)
        }
        holder.binding.ivDelete.onClick {
            onDelete(item)
        }
        holder.binding.root.setOnLongClickListener {
            onPreviewRequested(item)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads holding `PAYLOAD_SELECT` get only the selection bind; otherwise `super` falls
        // back to the full two-argument bind.
        if (payloads.contains(PAYLOAD_SELECT)) {
            bindSelection(holder as BindingViewHolder<ItemAipptTemplateBinding>, getItem(position))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun bindSelection(holder: BindingViewHolder<ItemAipptTemplateBinding>, item: PptTemplate) {
        // One flag drives both the root's selected state and the check icon.
        val selected = item.templateIdentity == selectedIdentity
        holder.binding.root.isSelected = selected
        holder.binding.ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
