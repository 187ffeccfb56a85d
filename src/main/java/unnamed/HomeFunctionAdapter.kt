package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * 首页 AI 工具推荐的 横向适配器
 *
 * @param isGrid 为 true 时固定条目宽度
 */
class HomeFunctionAdapter(
    lists: List<HomePreChildObj> = arrayListOf(),
    private val isGrid: Boolean = false,
    private val pageTag: String? = "home_grid",
    private val funModule: String = "ai_video",
    private val onItemClick: (position: Int, obj: HomePreChildObj?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The shown items, a copy of the given list; a paged host replaces or extends it. */
    val lists: MutableList<HomePreChildObj> = lists.toMutableList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemVideoToolsLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Grid mode overrides the inflated width with 122dp in pixels. Otherwise the layout's own
        // width is kept.
        if (isGrid) {
            val layoutParams = binding.root.layoutParams
            val width = 122.dpToPx()
            layoutParams.width = width
            binding.root.layoutParams = layoutParams
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as BindingViewHolder<ItemVideoToolsLayoutBinding>
        val binding = holder.binding
        val data = lists[position]

        val imageUrl = HomeItemFormatter.getImageUrl(data).orEmpty()
        val thumbnailUrl: String = HomeItemFormatter.getThumbnailUrl(data).orEmpty()

        // With a thumbnail URL, the full image is the primary load and that URL is Glide's
        // thumbnail request, shown until the primary finishes. Both paths fall back to the
        // placeholder on error.
        if (thumbnailUrl.isEmpty()) {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_placeholder_home_func)
                .error(R.drawable.ic_placeholder_home_func)
                .into(binding.ivBgImage)
        } else {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .thumbnail(
                    Glide.with(holder.itemView.context)
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.ic_placeholder_home_func)
                )
                .error(R.drawable.ic_placeholder_home_func)
                .into(binding.ivBgImage)
        }

        // 2. 设置文字
        binding.tvTitle.text = data.title.orEmpty()

        // 3. 徽章逻辑
        binding.run {
            val isVip = data.isVip == 1
            // At most one badge shows: VIP beats hot, and hot beats new. Each flag counts only
            // when it equals 1.
            when {
                isVip -> {
                    ivBadge.visibility = View.VISIBLE
                    ivBadge.setImageResource(R.drawable.icon_pro_img)
                    ivBadge.setBackgroundResource(R.drawable.bg_badge_pro_corner)
                }
                data.isHot == 1 -> {
                    ivBadge.visibility = View.VISIBLE
                    ivBadge.setImageResource(R.drawable.icon_r_t_hot_img)
                    ivBadge.setBackgroundResource(R.drawable.bg_badge_hot_corner)
                }
                data.isNew == 1 -> {
                    ivBadge.visibility = View.VISIBLE
                    ivBadge.setImageResource(R.drawable.icon_r_t_new_img)
                    ivBadge.setBackgroundResource(R.drawable.bg_badge_new_corner)
                }
                else -> {
                    ivBadge.visibility = View.GONE
                }
            }
        }

        // adapterPosition is read at click time, so it follows later moves. After removal it can
        // be NO_POSITION (-1).
        ViewClickUtils.setDebouncedClickListener(binding.clVideoItem) { view ->
            onItemClick.invoke(
                holder.adapterPosition,
                data
            )
        }

        // 功能模块卡片曝光上报（每条数据只上报一次）
        if (!data.isReported) {
            // The flag is set on the item object before tracking, so the same objects bound in
            // another adapter are not reported again.
            data.isReported = true
            // position is the bind-time position, not the position at click time.
            AnalyticsEvents.trackHomeFunctionShow(
                funModule = funModule,
                function = data,
                displayArea = pageTag,
                position = position
            )
        }
    }

    override fun getItemCount(): Int {
        return lists.size
    }
}
