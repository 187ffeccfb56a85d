/*
 * ListAdapter that shows PPT template previews. DiffUtil compares items through
 * PptTemplateDiffCallback, and each bind picks a preview URL and loads it into the row's image
 * with Glide.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.PptTemplate

class TemplateAdapter : ListAdapter<PptTemplate, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The unchecked cast holds as long as the callback compares PptTemplate items.
         */
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = PptTemplateDiffCallback() as DiffUtil.ItemCallback<PptTemplate>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PptTemplateViewHolder(
            ItemViewBinding.inflateTemplate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PptTemplateViewHolder.
        val viewHolder = holder as PptTemplateViewHolder
        val item = getItem(position)
        val thumb = TalentImageUrls.resolve(0, item.images, item.imageThumbs)
        // A blank resolved thumbnail, for example an empty or whitespace-only string, falls back
        // to previewImageUrl.
        val url = if (thumb.isBlank()) item.previewImageUrl else thumb
        // Glide is scoped to the image view, so the request follows that view's lifecycle.
        Glide.with(viewHolder.binding.ivTemplate).load(url).into(viewHolder.binding.ivTemplate)
    }
}

/** The template preview image of a kind-3 binding (inflateTemplate). */
private val ItemViewBinding.ivTemplate: ImageView
    get() = contentView as ImageView
