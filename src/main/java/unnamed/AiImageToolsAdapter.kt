/*
 * Shows HomePreChildObj entries as image tiles. onCreateViewHolder inflates one layout, looks up
 * its child views by ID into a binding and can fix the tile width. bind fills the image, title and
 * badge, sets a click listener and logs a show event. The isReported flag lives on the item
 * object, so the once-only rule survives recycling but belongs to the object instance, not the
 * position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * items is read by index and never changed here; with the default empty list, getItemCount is 0.
 * gridName and funModule only go to the show event.
 */
class AiImageToolsAdapter(
    private val items: MutableList<HomePreChildObj> = mutableListOf(),
    private val fixedWidth: Boolean = false,
    private val gridName: String? = "home_grid",
    private val funModule: String = "ai_image",
    private val onItemClick: (HomePreChildObj, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class BindingViewHolder(val binding: ItemAiImageToolsLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(obj: HomePreChildObj, position: Int) {
            // A null URL becomes an empty string. Placeholder and error use the same drawable, so
            // a loading, missing or failed image all look alike.
            Glide.with(binding.root.context)
                .load(HomeItemFormatter.imageUrl(obj) ?: "")
                .placeholder(R.drawable.ic_placeholder_home_func)
                .error(R.drawable.ic_placeholder_home_func)
                .centerCrop()
                .into(binding.ivBgImage)

            binding.tvTitle.text = obj.title ?: ""

            // Only one badge shows, in the order VIP, hot, new: isVip = 1 with isHot = 1 gets the
            // pro badge. The GONE branch clears a badge left on a recycled view.
            binding.ivBadge.run {
                when {
                    obj.isVip == 1 -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_pro_img)
                        setBackgroundResource(R.drawable.bg_badge_pro_corner)
                    }
                    obj.isHot == 1 -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_r_t_hot_img)
                        setBackgroundResource(R.drawable.bg_badge_hot_corner)
                    }
                    obj.isNew == 1 -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_r_t_new_img)
                        setBackgroundResource(R.drawable.bg_badge_new_corner)
                    }
                    else -> visibility = View.GONE
                }
            }

            // bindingAdapterPosition is read at click time, not at bind time, so the index stays
            // current after list changes. It can be NO_POSITION while the holder is unbound or an
            // update is pending.
            binding.clAiImageItem.setDebouncedClickListener {
                onItemClick(obj, bindingAdapterPosition)
            }
            // 每个条目只上报一次曝光
            if (!obj.isReported) {
                // The flag is set before the event is sent. Rebinding the same object after a
                // scroll skips the report, while a new object for the same tile reports again.
                obj.isReported = true
                AnalyticsEvents.trackHomeFunctionShow(funModule, obj, gridName, position)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_image_tools_layout, parent, false)
        // id always holds the last ID looked up, so the exception below names the first missing
        // view. viewGradient is only checked for presence and is not kept.
        var id = R.id.clAiImageItem
        val clAiImageItem = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (clAiImageItem != null) {
            id = R.id.ivBadge
            val ivBadge = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivBadge != null) {
                id = R.id.ivBgImage
                val ivBgImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivBgImage != null) {
                    id = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvTitle != null) {
                        id = R.id.viewGradient
                        if (ViewBindings.findChildViewById<View>(view, id) != null) {
                            val root = view as FrameLayout
                            val binding = ItemAiImageToolsLayoutBinding(
                                root,
                                clAiImageItem,
                                ivBadge,
                                ivBgImage,
                                tvTitle,
                                0
                            )
                            // Inflating with a parent and attachToRoot false gives the root layout
                            // params from that parent. Assigning them back applies the 145 dp
                            // width.
                            if (fixedWidth) {
                                (root.layoutParams as ViewGroup.LayoutParams).let { params ->
                                    params.width = 145.dp
                                    root.layoutParams = params
                                }
                            }
                            return BindingViewHolder(binding)
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
    }


    /**
     * onCreateViewHolder only returns BindingViewHolder, so this cast holds.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as BindingViewHolder).bind(items[position], position)
    }
}
