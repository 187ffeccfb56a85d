/*
 * Lists error messages, each row showing a provider's icon and its message text. Glide loads the
 * icon; URLs that FileDirs.isSvgUrl flags are requested as PictureDrawable with an
 * ImageRequestListener2 attached, others as ordinary drawables. Both paths show the provider's
 * model icon from ProviderIcons as the placeholder until the load finishes.
 */
package unnamed

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ErrorMsgAdapter(
    val items: List<ErrorMsgItem>
) : RecyclerView.Adapter<BindingViewHolder<LayoutGenPicErrorMsgItemBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<LayoutGenPicErrorMsgItemBinding> {
        val binding = LayoutGenPicErrorMsgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<LayoutGenPicErrorMsgItemBinding>, position: Int) {
        val item = items[position]
        // SVG sources are requested as PictureDrawable, so a decoder for that type handles them.
        if (FileDirs.isSvgUrl(item.icon)) {
            Glide.with(holder.itemView.context)
                .`as`(PictureDrawable::class.java)
                .load(item.icon)
                .placeholder(ProviderIcons.getImageModelIcon(item.provider))
                .listener(ImageRequestListener2(1))
                .into(holder.binding.ivModelIcon)
        } else {
            Glide.with(holder.itemView.context)
                .load(item.icon)
                .placeholder(ProviderIcons.getImageModelIcon(item.provider))
                .into(holder.binding.ivModelIcon)
        }
        holder.binding.tvErrorMsg.text = item.message
    }

    override fun getItemCount(): Int = items.size
}
