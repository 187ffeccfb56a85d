/*
 * Binds recommendation items into clickable cards inside a RecyclerView. A card whose item has no
 * primary text and a blank secondary text is drawn differently. It gets no preview pager, shows
 * its cover image and grid view, and uses dark title and grey info colors. Other cards get an
 * image preview pager and white text. A badge is picked with VIP first, then hot, then new. Each
 * item is tracked for analytics once, through a flag kept on the item itself.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

class RecommendToolsAdapter(
    private val onItemClick: (HomePreChildObj, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<HomePreChildObj>()
    private val fullWidth = false
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRecToolsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Because fullWidth is false, every inflated card has its width set to match the parent.
        if (!fullWidth) {
            binding.root.layoutParams = binding.root.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return CardViewHolder(binding)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardViewHolder).bind(items[position], position)
    }
    inner class CardViewHolder(
        val binding: ItemRecToolsListBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HomePreChildObj, position: Int) {
            val title = HomeItemFormatter.primaryText(item)
            val subtitle = HomeItemFormatter.secondaryText(item).orEmpty()
            val coverUrl = HomeItemFormatter.imageUrl(item)
            binding.apply {
                // The card counts as empty when the title is null and the subtitle is blank. Both
                // branches cancel the pager's pending autoplay callback, so nothing queued by a
                // previous bind keeps running.
                if (title == null && subtitle.isBlank()) {
                    autoViewPager.adapter = null
                    autoViewPager.autoPlayHandler.removeCallbacks(autoViewPager.autoPlayRunnable)
                } else {
                    autoViewPager.adapter = ImagePreviewAdapter(mutableListOf(item))
                    autoViewPager.autoPlayHandler.removeCallbacks(autoViewPager.autoPlayRunnable)
                }
                // INVISIBLE rather than GONE keeps the image's layout space on cards that hide it.
                ivZsImg.visibility =
                    if (coverUrl != null && title == null && subtitle.isBlank()) View.VISIBLE else View.INVISIBLE
                Glide.with(itemView.context)
                    .load(coverUrl ?: "")
                    .placeholder(R.drawable.ic_placeholder_home_rec_tools)
                    .error(R.drawable.ic_placeholder_home_rec_tools)
                    .into(ivZsImg)
                // colorWhite is true exactly when the card has text.
                val colorWhite = if (title == null && subtitle.isBlank()) {
                    ivGridView.isVisible = true
                    false
                } else {
                    ivGridView.isVisible = false
                    true
                }
                val colorBg = if (title == null && subtitle.isBlank()) {
                    "#0D0B1A"
                } else "#FFFFFF"
                val colorBg2 = if (title == null && subtitle.isBlank()) {
                    "#666666"
                } else "#FFFFFF"
                // Colors are parsed only when colorWhite is false, so empty cards get "#0D0B1A"
                // titles and "#666666" info text.
                tvZsTitle.setTextColor(if (colorWhite) Color.WHITE else Color.parseColor(colorBg))
                tvZsInfo.setTextColor(if (colorWhite) Color.WHITE else Color.parseColor(colorBg2))
                // The text shown comes straight from the item's fields, not from the formatter
                // values that chose the layout above.
                tvZsTitle.text = item.title.orEmpty()
                tvZsInfo.text = item.subTitle.orEmpty()
                // Only the first matching flag sets the badge; e.g. an item with isVip 1 and isHot
                // 1 shows the pro badge.
                when {
                    item.isVip == 1 -> {
                        ivPro.isVisible = true
                        ivPro.setImageResource(R.drawable.icon_pro_img)
                        ivPro.setBackgroundResource(R.drawable.shape_ff811f_radius12)
                    }

                    item.isHot == 1 -> {
                        ivPro.isVisible = true
                        ivPro.setImageResource(R.drawable.icon_r_t_hot_img)
                        ivPro.setBackgroundResource(R.drawable.bg_badge_hot_corner)
                    }

                    item.isNew == 1 -> {
                        ivPro.isVisible = true
                        ivPro.setImageResource(R.drawable.icon_r_t_new_img)
                        ivPro.setBackgroundResource(R.drawable.bg_badge_new_corner)
                    }

                    else -> {
                        ivPro.isVisible = false
                    }
                }
                // The position is read when the click happens, not at bind time, so it follows
                // later moves in the adapter.
                clPreView.setDebouncedClickListener { onItemClick(item, bindingAdapterPosition) }
            }
            // The flag lives on the item, so rebinding the same object never reports it twice; the
            // position sent is the bind position.
            if (!item.isReported) {
                item.isReported = true
                AnalyticsEvents.trackHomeFunctionShow(
                    funModule = "recommendation",
                    function = item,
                    displayArea = "all_list",
                    position = position
                )
            }
        }
    }
}
