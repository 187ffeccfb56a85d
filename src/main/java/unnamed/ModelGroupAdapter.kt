/*
 * Lists model groups in a RecyclerView. Each row shows the group name, at most one badge, a logo
 * and a name label for each model, and a selected or unselected background. Rows are inflated and
 * bound by hand in onCreateViewHolder. bind fills each model's icon fields from mModeListMap
 * before drawing it, and updateSelection repaints the background from the current selectedGroup.
 * boundHolders holds each holder from its bind until it is recycled. Row clicks go to onItemClick,
 * and the first bind of each group bean sends one show event to Analytics.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean

class ModelGroupAdapter(
    internal val groupModels: List<AiModelGroupBean>,
    internal var selectedGroup: AiModelGroupBean?,
    internal val mModeListMap: Map<String, AiModelTypeBean>,
    internal val onItemClick: (AiModelGroupBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holders are added on bind and removed on recycle; because this is a set, a holder that is
     * bound repeatedly is stored once.
     */
    internal val boundHolders = HashSet<ModelGroupViewHolder>()

    override fun getItemCount(): Int = groupModels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ModelGroupViewHolder
        viewHolder.bind(groupModels[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_text_model_group, parent, false)
        val rootLayout = view as FrameLayout
        // 依次查找子控件，缺失时记录对应的 ID
        var missingId = R.id.ivPro
        // Each lookup first stores its ID in missingId, so if a child is absent, the later lookups
        // are skipped and the exception names that ID's resource.
        val ivPro = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (ivPro != null) {
            missingId = R.id.llLogos
            val llLogos = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            if (llLogos != null) {
                missingId = R.id.llModels
                val llModels = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (llModels != null) {
                    missingId = R.id.tvGroupName
                    val tvGroupName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvGroupName != null) {
                        val binding = ItemHomeTextModelGroupBinding(
                            rootLayout,
                            rootLayout,
                            ivPro,
                            llLogos,
                            llModels,
                            tvGroupName,
                            12
                        )
                        return ModelGroupViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ModelGroupViewHolder
        super.onViewRecycled(viewHolder)
        // Dropping recycled holders keeps the set limited to holders that are still bound.
        boundHolders.remove(viewHolder)
    }

    inner class ModelGroupViewHolder(val binding: ItemHomeTextModelGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        private val inflater = LayoutInflater.from(binding.root.context)
        fun bind(groupBean: AiModelGroupBean, position: Int) {
            boundHolders.add(this)

            // 设置分组名称和Pro标识
            binding.tvGroupName.text = groupBean.desc?.takeIf { it.isNotBlank() } ?: groupBean.name
            // The name shows desc unless desc is null or blank, in which case it falls back to
            // name. Only one badge shows, chosen in the order vip, hot, new, so a group that is
            // both hot and new gets the hot badge.
            when {
                groupBean.isVip == 1 -> {
                    // 显示 Pro 标识
                    binding.ivPro.visibility = View.VISIBLE
                    binding.ivPro.setImageResource(R.drawable.icon_pro_img)
                    binding.ivPro.setBackgroundResource(R.drawable.bg_badge_pro_corner)
                }
                groupBean.isHot == 1 -> {
                    // 显示 Hot 标识
                    binding.ivPro.visibility = View.VISIBLE
                    binding.ivPro.setImageResource(R.drawable.icon_r_t_hot_img)
                    binding.ivPro.setBackgroundResource(R.drawable.bg_badge_hot_corner)
                }
                groupBean.isNew == 1 -> {
                    // 显示 New 标识
                    binding.ivPro.visibility = View.VISIBLE
                    binding.ivPro.setImageResource(R.drawable.icon_r_t_new_img)
                    binding.ivPro.setBackgroundResource(R.drawable.bg_badge_new_corner)
                }
                else -> {
                    // 隐藏标识
                    binding.ivPro.visibility = View.GONE
                }
            }

            // 动态加载模型logo
            val iconSize = binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_33)
            val iconMargin = binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_10)
            // Both containers are cleared first, because a recycled holder still contains the
            // previous group's logos and labels.
            binding.llLogos.removeAllViews()
            binding.llModels.removeAllViews()
            
            groupBean.models.forEachIndexed { index, modelBean ->
                val item = mModeListMap[modelBean.code]?.aiModelBean
                // Each model's icon and iconUrl are overwritten from the map on every bind; a code
                // missing from the map leaves icon null and iconUrl empty.
                modelBean.icon = item?.icon
                modelBean.iconUrl = item?.iconUrl ?: ""
                val logoResId = modelBean.iconRes
                val logoUrl = modelBean.iconUrl
                // Only the last logo has no end margin, so spacing appears only between logos.
                val margin = if (index == groupBean.models.lastIndex) 0 else iconMargin
                binding.llLogos.addView(AppCompatImageView(binding.root.context).apply {
                    layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                        marginEnd = margin
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // The URL is loaded only when the resolved resource is the default logo and a
                    // URL exists; otherwise the resource is shown directly.
                    if (logoResId == R.drawable.icon_model_logo_default && !logoUrl.isNullOrEmpty()) {
                        ModelIconLoader.loadIcon(
                            this,
                            logoUrl,
                            R.drawable.icon_model_logo_default
                        )
                    } else {
                        setImageResource(logoResId)
                    }
                })
                val modelName = modelBean.name
                binding.llModels.addView(
                    (inflater.inflate(R.layout.item_child_model_layout, binding.llModels, false)
                        ?: throw NullPointerException("rootView")).apply {
                        (this as AppCompatTextView).text = modelName
                    }
                )
            }
            updateSelection(groupBean)
            // The listener is replaced on each bind, so a recycled row reports the group it
            // currently shows.
            binding.root.setDebouncedClickListener {
                onItemClick(groupBean)
            }
            // 首次曝光上报（按isReported去重）
            if (!groupBean.isReported) {
                // The flag is stored on the bean itself, so rebinding or recycling the same bean
                // object never sends the event again.
                groupBean.isReported = true
                val params = mutableMapOf<String, String>(
                    "function_module" to "model_group",
                    "function_name" to groupBean.name
                )
                if ("home_grid".isNotBlank()) params["display_area"] = "home_grid"
                params["position"] = position.toString()
                Analytics.trackEventWithDefaults(
                    "home_function_show",
                    params
                )
            }
        }

        /**
         * The group is matched against selectedGroup with equals; a null selectedGroup leaves
         * every row unselected.
         */
        fun updateSelection(groupBean: AiModelGroupBean) {
            // 更新背景
            binding.root.setBackgroundResource(
                if (groupBean == selectedGroup) {
                    R.drawable.bg_model_selected
                } else {
                    R.drawable.bg_model_unselected
                }
            )
        }
    }
}
