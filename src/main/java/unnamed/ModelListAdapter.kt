/*
 * Shows AI models in a RecyclerView, with one row per entry in models. Group rows use view type 1
 * and model rows use every other type. Each model row reads the shared choiceBean when it is bound
 * to decide whether it is drawn selected. So a changed choice appears only after rows are rebound.
 * boundHolders keeps each holder from its bind until it is recycled. Model rows pass taps to
 * ClickDispatcher together with the adapter and their model, and pass info taps to onDeepClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelTypeBean

class ModelListAdapter(
    val onModelClick: AiModelSelectAction,
    val onGroupClick: AiModelSelectAction,
    val onDeepClick: AiModelSelectAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row data in display order. Each entry's type picks its layout, and an entry with a non-group
     * type must carry an aiModelBean.
     */
    val models = mutableListOf<AiModelTypeBean>()
    /**
     * The current selection. Replacing it does not redraw rows that are already bound.
     */
    var choiceBean = AiChoiceBean()
    /**
     * Exposed as typeMap through the same map reference, so later changes show through typeMap as
     * well.
     */
    var groupStates = mutableMapOf<String, AiModelTypeBean>()

    // 跟踪已绑定的ViewHolder
    val boundHolders = HashSet<RecyclerView.ViewHolder>()

    /** The choice a row tap toggles (ClickDispatcher 12) and a group tap refills (ActionLambda7 27). */
    val selection: AiChoiceBean get() = choiceBean
    /**
     * Both getters return choiceBean itself at each access, so they always point at the same
     * object and follow a replaced choiceBean.
     */
    val groupChoice: AiChoiceBean get() = choiceBean

    /** The loaded models by code, which a group's models are looked up in. */
    val typeMap: Map<String, AiModelTypeBean> get() = groupStates

    /** A changed row selection is applied, a group's choice is tracked and applied, an added model is tracked. */
    val onSelectionChanged: ((AiChoiceBean) -> Unit)? get() = onModelClick
    val onGroupSelected: ((AiChoiceBean) -> Unit)? get() = onGroupClick
    val onModelAdded: ((AiModelBean) -> Unit)? get() = onDeepClick

    override fun getItemCount(): Int = models.size

    /**
     * This value is the viewType that onCreateViewHolder receives. For example, 1 builds a group
     * row and 0 or 2 build a model row.
     */
    override fun getItemViewType(position: Int): Int = models[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of neither kind is left unbound and is not tracked.
        if (holder is ItemViewHolder3) {
            val item = models[position]
            // The !! throws when a model-type entry has no aiModelBean.
            val model = item.aiModelBean!!
            holder.bind(model)
            // 将当前的ViewHolder加入跟踪集合
            boundHolders.add(holder)
        } else if (holder is GroupViewHolder) {
            val item = models[position]
            holder.bind(item)
            boundHolders.add(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 1) {
            val binding = ItemModelGroupLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // The group holder gets the adapter as an argument, while the model holder reaches it
            // as an inner class.
            return GroupViewHolder(this, binding)
        } else {
            val binding = ItemModelLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ItemViewHolder3(binding)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Since boundHolders is a set, rebinding a holder adds it only once, and recycling removes
        // it.
        boundHolders.remove(holder)
    }

    inner class ItemViewHolder3/*普通的模型集合*/(private val binding: ItemModelLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // 传入模型信息
        fun bind(data: AiModelBean) {
            // 设置点击事件
            binding.root.setOnClickListener(ClickDispatcher(12, this@ModelListAdapter, data))

            // Each capability icon shows only when its flag equals 1. The file icon shows for any
            // non-empty file value.
            binding.ivDeepView.isVisible = data.reasoning == 1
            binding.ivSearchView.isVisible = data.search == 1
            binding.ivImgScanView.isVisible = data.image == 1
            binding.ivFileScanView.isVisible = !data.file.isNullOrEmpty()

            binding.modelName.text = data.name
            //优先加载本地数据。若本地数据为默认值，则从接口中加载
            if (data.iconRes != R.drawable.icon_model_logo_default) {
                binding.ivModelLogo.setImageResource(data.iconRes)
            } else {
                ModelIconLoader.loadIcon(
                    binding.ivModelLogo,
                    data.iconUrl,
                    R.drawable.icon_model_logo_default
                )
            }
            binding.modelInfo.setText(data.desc)
            binding.modelInfo.forceLayout()
            binding.modelInfo.setOnInfoClick {
                onDeepClick(data)
            }
            // A rating of 0 counts as unset and is drawn as 5. For example, 3.5 shows 3.5 and 0
            // shows 5.
            binding.ratingBar.setRating(if (data.rating != 0f) data.rating else 5f)
            // Zero usage hides the count. The text is rewritten only when the count is shown, so a
            // hidden view keeps its earlier text.
            binding.tvUseCount.visibility = if (data.usage != 0L) VISIBLE else GONE
            if (data.usage != 0L) binding.tvUseCount.text = NumberFormatUtil.formatCount(data.usage)

            // 处理NEW/推荐标签
            when {
                data.isRecommended == 1 || data.isNew == 1 -> {

                    binding.badgeBg.visibility = VISIBLE
                    binding.badgeIcon.visibility = VISIBLE

                    // When both flags are 1, the new badge takes precedence over the recommended
                    // one.
                    if (data.isNew == 1) {
                        binding.badgeBg.setBackgroundResource(R.drawable.bg_badge_new)
                        binding.badgeIcon.setImageResource(R.drawable.svg_new)
                    } else if (data.isRecommended == 1) {
                        binding.badgeBg.setBackgroundResource(R.drawable.bg_badge_hot)
                        binding.badgeIcon.setImageResource(R.drawable.svg_hot)
                    }
                }
                else -> {
                    // 都不显示
                    binding.badgeBg.visibility = GONE
                    binding.badgeIcon.visibility = GONE
                }
            }
            // Selection is redrawn on every bind, so a reused holder does not keep the previous
            // model's state.
            updateSelectionState(data)
        }

        // 更新选择状态的方法
        fun updateSelectionState(data: AiModelBean) {
            val selectedBeans = choiceBean.mChoiceModels
            // The contains check uses AiModelBean's equals against the models in the current
            // choice.
            val value = selectedBeans.contains(data)
            itemView.isSelected = value
        }
    }

}
