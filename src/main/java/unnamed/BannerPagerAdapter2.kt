/*
 * Supplies the banner pager with one full-size image page per entry in items. getRealItemCount
 * reports the list size to the BannerPagerAdapter base. onCreateViewHolder builds each page around
 * a single inflated image view. bindItem loads the item's thumbnail into that page with Glide and
 * attaches a debounced click that passes the bound position and item to onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

class BannerPagerAdapter2(val onItemClick: (Int, HomePreChildObj) -> Unit) : BannerPagerAdapter() {
    val items = ArrayList<HomePreChildObj>()

    /** How the home banner row shows the pages; the row sets it when it fills the items. */
    var displayMode = 0

    override fun getRealItemCount(): Int = items.size

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val bannerViewHolder: BannerViewHolder = holder as BannerViewHolder
        // getOrNull means a position past the end of items leaves the page as it is instead of
        // throwing.
        val item: HomePreChildObj? = items.getOrNull(position)
        if (item != null) {
            val binding: ItemClawIntroBannerBinding = bannerViewHolder.binding
            // The same drawable serves as placeholder and error image, so a page keeps it while
            // loading and when the URL fails to load.
            Glide.with(bannerViewHolder.itemView)
                .load(item.bgImageThumbUrl)
                .placeholder(R.drawable.icon_home_holder_big_img)
                .error(R.drawable.icon_home_holder_big_img)
                .into(binding.ivBanner)
            val imageView: AppCompatImageView = binding.ivBanner
            // The position reported is the one given to bindItem, and the item is the one captured
            // at bind time.
            imageView.setDebouncedClickListener { onItemClick(position, item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from: LayoutInflater = LayoutInflater.from(parent.context)
        val view = from.inflate(R.layout.item_section_banner_page, parent, false)
            ?: throw NullPointerException("rootView")
        val inflate = view as AppCompatImageView
        // The inflated view serves both as the binding's root and as its banner image, so the
        // layout's root must be an AppCompatImageView or the cast above fails.
        val binding = ItemClawIntroBannerBinding(inflate, inflate, 1)
        // Each page fills its parent in both dimensions.
        inflate.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return BannerViewHolder(binding)
    }
}
