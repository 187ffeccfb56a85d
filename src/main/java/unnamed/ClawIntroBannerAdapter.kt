/*
 * Banner adapter that shows one image per ClawIntroBannerItem. getRealItemCount reports the list
 * size. onCreateViewHolder inflates item_claw_intro_banner as a full-size image holder, and
 * bindItem casts each holder back and sets that item's image resource.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawIntroBannerItem

class ClawIntroBannerAdapter(
    private val items: List<ClawIntroBannerItem>
) : BannerPagerAdapter() {
    override fun getRealItemCount(): Int = items.size

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders made by onCreateViewHolder below; any other holder type
        // throws ClassCastException.
        val bannerHolder = holder as ClawIntroBannerViewHolder
        // position must lie in 0 until items.size, or the list lookup throws.
        val item = items[position]
        bannerHolder.binding.image.setImageResource(item.imageRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.item_claw_intro_banner, parent, false)
            ?: throw NullPointerException("rootView")
        // The layout's root must itself be an AppCompatImageView; it is passed as both root and
        // image of the binding.
        val image = rootView as AppCompatImageView
        val binding = ItemClawIntroBannerBinding(image, image, 0)
        image.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ClawIntroBannerViewHolder(binding)
    }
}
