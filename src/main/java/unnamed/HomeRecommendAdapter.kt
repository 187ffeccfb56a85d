/*
 * Shows up to eight home recommendation cards from a list of HomePreChildObj. onCreateViewHolder
 * inflates item_home_new_layout and builds its binding by looking up each child view in turn; it
 * fails with the name of the first view it cannot find. onBindViewHolder gives each bean one of
 * two looks. With a preview URL or path, it shows an auto-play pager over the bean with white
 * text. Without one, it shows the cover image, dark text and ivGridView. It also sets the VIP, hot
 * or new badge, attaches the click listener and sends one show report per bean.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.home.widget.AutoPlayViewPager

class HomeRecommendAdapter(
    val lists: List<HomePreChildObj>,
    val onItemClick: ItemActionForwarder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount caps the list here: 12 beans show 8 cards and 3 beans show 3, so positions past
     * 7 are never bound.
     */
    val maxSize = 8
    /**
     * This is the source sent with the show report; a null value would stop reporting.
     */
    val entrySource: String? = "home_grid"
    val matchParentWidth: Boolean = false

    /**
     * Module name sent with every show report.
     */
    val moduleName = "recommendation"
    override fun getItemCount(): Int = lists.size.coerceAtMost(maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_new_layout, parent, false)
        // id holds the view that was looked up last, so a missing one can be reported
        var id = R.id.autoViewPager
        val autoViewPager: AutoPlayViewPager? = ViewBindings.findChildViewById(view, id)
        if (autoViewPager != null) {
            id = R.id.clPreView
            val clPreView: ConstraintLayout? = ViewBindings.findChildViewById(view, id)
            if (clPreView != null) {
                id = R.id.guideline
                val guideline: Guideline? = ViewBindings.findChildViewById(view, id)
                if (guideline != null) {
                    id = R.id.ivGridView
                    val ivGridView: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                    if (ivGridView != null) {
                        id = R.id.ivPro
                        val ivPro: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                        if (ivPro != null) {
                            id = R.id.ivZsImg
                            val ivZsImg: ShapeableImageView? = ViewBindings.findChildViewById(view, id)
                            if (ivZsImg != null) {
                                id = R.id.tvZsInfo
                                val tvZsInfo: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                                if (tvZsInfo != null) {
                                    id = R.id.tvZsTitle
                                    val tvZsTitle: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                                    if (tvZsTitle != null) {
                                        // This is reached only when all eight children were found;
                                        // the cast also requires the root to be a
                                        // ConstraintLayout.
                                        val binding = ItemHomeNewLayoutBinding(
                                            view as ConstraintLayout, autoViewPager, clPreView, guideline,
                                            ivGridView, ivPro, ivZsImg, tvZsInfo, tvZsTitle
                                        )
                                        if (matchParentWidth) {
                                            val lp = binding.root.layoutParams
                                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                                            binding.root.layoutParams = lp
                                        }
                                        return HomeRecommendViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without tvZsInfo leaves id at R.id.tvZsInfo, and that resource
        // name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HomeRecommendViewHolder
        val bean = lists[position]
        val previewUrl = HomeMediaResolver.getPreviewUrl(bean)
        val previewPath = HomeMediaResolver.getPreviewPath(bean) ?: ""
        val coverUrl = HomeMediaResolver.getCoverUrl(bean)
        val binding = viewHolder.binding
        val noPreview = previewUrl == null && previewPath.isBlank()

        val pager = binding.autoViewPager as AutoPlayViewPager
        // Autoplay callbacks are removed in both cases, so a recycled holder does not keep
        // rotating the item it showed before.
        if (noPreview) {
            // Clearing the adapter drops a reused holder's old preview.
            pager.adapter = null
            pager.autoPlayHandler.removeCallbacks(pager.autoPlayRunnable)
        } else {
            // The pager gets a one-item list holding this bean.
            pager.adapter = ImagePreviewAdapter(mutableListOf(bean))
            pager.autoPlayHandler.removeCallbacks(pager.autoPlayRunnable)
        }

        val ivZsImg = binding.ivZsImg as ShapeableImageView
        // The cover shows only when there is no preview and a cover URL exists; INVISIBLE keeps
        // its space in the layout.
        ivZsImg.visibility = if (coverUrl != null && noPreview) View.VISIBLE else View.INVISIBLE
        // Glide is called on every bind, so a reused view's earlier request is replaced; one
        // drawable serves as both placeholder and error image.
        Glide.with(viewHolder.itemView.context)
            .load(coverUrl ?: "")
            .placeholder(R.drawable.ic_placeholder_home_rec_tools)
            .error(R.drawable.ic_placeholder_home_rec_tools)
            .into(ivZsImg)

        val tvZsTitle = binding.tvZsTitle as AppCompatTextView
        val tvZsInfo = binding.tvZsInfo as AppCompatTextView
        val ivGridView = binding.ivGridView as AppCompatImageView
        // Dark text goes on the plain card; white text sits over the preview.
        if (noPreview) {
            tvZsTitle.setTextColor(Color.parseColor("#0D0B1A"))
            tvZsInfo.setTextColor(Color.parseColor("#666666"))
            ivGridView.visibility = View.VISIBLE
        } else {
            tvZsTitle.setTextColor(Color.WHITE)
            tvZsInfo.setTextColor(Color.WHITE)
            ivGridView.visibility = View.GONE
        }
        (tvZsTitle as TextView).text = bean.title ?: ""
        (tvZsInfo as TextView).text = bean.subTitle ?: ""

        val ivPro = binding.ivPro as AppCompatImageView
        // Badges follow a fixed priority of VIP, then hot, then new: a bean with isHot and isNew
        // both set to 1 shows the hot badge.
        if (bean.isVip == 1) {
            ivPro.visibility = View.VISIBLE
            ivPro.setImageResource(R.drawable.icon_pro_img)
            ivPro.setBackgroundResource(R.drawable.bg_home_rec_badge_pro)
        } else if (bean.isHot == 1) {
            ivPro.visibility = View.VISIBLE
            ivPro.setImageResource(R.drawable.icon_r_t_hot_img)
            ivPro.setBackgroundResource(R.drawable.bg_home_rec_badge_hot)
        } else if (bean.isNew == 1) {
            ivPro.visibility = View.VISIBLE
            ivPro.setImageResource(R.drawable.icon_r_t_new_img)
            ivPro.setBackgroundResource(R.drawable.bg_home_rec_badge_new)
        } else {
            ivPro.visibility = View.GONE
        }

        val clPreView = binding.clPreView as ConstraintLayout
        // The listener goes through ReportUtils with a UiEventLambda that carries the holder's
        // owner, the holder, 4 and the bean.
        ReportUtils.setDebouncedClickListener(clPreView, UiEventLambda(viewHolder.owner, viewHolder, 4, bean))

        // each item is reported only once
        val source = entrySource
        // isReported lives on the bean in lists, so rebinding a recycled holder or scrolling back
        // does not resend the report for the same item.
        if (source != null && !bean.isReported) {
            bean.isReported = true
            // position is the adapter index, 0 to 7.
            AnalyticsEvents.trackHomeFunctionShow(moduleName, bean, source, position)
        }
    }
}
