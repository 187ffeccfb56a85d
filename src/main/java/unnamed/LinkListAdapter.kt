package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawWebUrlRef
import java.net.URL

/** 参考资料列表 adapter。 */
class LinkListAdapter(
    private val inflater: LayoutInflater,
    private val refs: List<ClawWebUrlRef>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = refs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WebUrlViewHolder(WebUrlItemBinding.inflateWebUrlItem(inflater, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as WebUrlViewHolder
        val ref = refs[position]
        vh.binding.container.setDebouncedClickListener {
            vh.binding.container.context.openInBrowser(ref.url, ref.title)
        }
        val normalizedUrl = if (ref.url.startsWith("http://") || ref.url.startsWith("https://")) {
            ref.url
        } else {
            "https://" + ref.url
        }
        // A parse failure or null authority gives an empty string, so both the title and the
        // header fall back to the raw URL.
        val authority = runCatching { URL(normalizedUrl).authority ?: "" }.getOrDefault("")
        val fallbackTitle = if (authority.isBlank()) ref.url else authority
        (vh.binding.title as TextView).text = ref.title.ifBlank { fallbackTitle }
        (vh.binding.header as TextView).text = authority.ifBlank { ref.url }
        // If the URL cannot be built, the default link icon is set directly; a failed favicon load
        // shows the same icon through error().
        try {
            val url = if (ref.url.startsWith("http://") || ref.url.startsWith("https://")) {
                URL(ref.url)
            } else {
                URL(("https://" + ref.url))
            }
            // 使用域名站点的favicon
            Glide.with(vh.binding.linearRoot.context)
                .load("${url.protocol}://${url.authority}/favicon.ico")
                .error(R.drawable.icon_link_img)
                .into(vh.binding.layout as ImageView)
        } catch (e: Exception) {
            // 默认icon
            (vh.binding.layout as ImageView).setImageResource(R.drawable.icon_link_img)
        }
        if (authority.isBlank()) {
            (vh.binding.header as TextView).text = ref.url
        }
        vh.bindWebUrl(ref)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val vh = holder as WebUrlViewHolder
        // With payloads present, the full bind is skipped. An empty list goes to the base call,
        // which runs the full two-argument bind.
        if (payloads.isNotEmpty()) {
            vh.bindWebUrl(refs[position])
        } else {
            super.onBindViewHolder(vh, position, payloads)
        }
    }
}
