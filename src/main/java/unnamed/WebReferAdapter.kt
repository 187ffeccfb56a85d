/*
 * Shows a list of web references, each with a title, a favicon and the host. A full bind sets the
 * click handler, title, host and icon, then calls bindData. A bind with payloads calls only
 * bindData and skips the favicon load.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import java.net.URL

class WebReferAdapter(
    private val inflater: LayoutInflater,
    private val references: List<WebReferEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding =
            WebUrlItemBinding.inflateWebUrlItem(inflater, parent)
        return WebReferViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come from onCreateViewHolder, which builds only WebReferViewHolder.
        holder as WebReferViewHolder
        val item = references[position]
        val binding = holder.binding
        val linkLayout = binding.linkLayout
        val hostText = binding.hostText
        val iconImage = binding.iconImage
        (linkLayout as LinearLayout).setOnClickListener(ClickDispatcher(20, holder, item))
        (binding.titleText as AppCompatTextView).text = item.title
        // A null url throws here.
        val url = item.url!!
        // Links without a scheme are treated as https
        val fullUrl =
            if (!url.startsWith("http://") && !url.startsWith("https://")) "https://$url" else url
        try {
            // A malformed address throws, and the catch below shows the fallback icon and the raw
            // url instead.
            val parsedUrl = URL(fullUrl)
            (Glide.with(binding.root.context)
                .load(parsedUrl.protocol + "://" + parsedUrl.authority + "/favicon.ico")
                .error(R.drawable.icon_link_img))
                .into(iconImage as AppCompatImageView)
            (hostText as AppCompatTextView).text = parsedUrl.authority
        } catch (e: Exception) {
            (iconImage as AppCompatImageView).setImageResource(R.drawable.icon_link_img)
            (hostText as AppCompatTextView).text = url
        }
        holder.bindData(item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as WebReferViewHolder
        if (payloads.isNotEmpty()) {
            holder.bindData(references[position])
        } else {
            // With no payloads, the base implementation runs the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int = references.size


}
