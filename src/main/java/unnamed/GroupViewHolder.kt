package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.AiModelTypeBean

/**
 * 模型分组ViewHolder
 */
class GroupViewHolder(
    private val listAdapter: ModelListAdapter,
    val binding: ItemModelGroupLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: AiModelTypeBean) {
        binding.recyclerView.itemAnimator = null
        // The groups sit side by side in one row (the layout sets no layout manager).
        if (binding.recyclerView.layoutManager == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        }
        // Each bind builds a new nested adapter, and every group shares the same groupStates
        // map.
        binding.recyclerView.adapter = ModelGroupAdapter(
            data.aiGroupBeans!!,
            listAdapter.choiceBean.mGroupModelBean,
            listAdapter.groupStates
        ) {
            ActionLambda7(27, listAdapter).invoke(it)
        }
    }

    /** 分组数据变化时，刷新整个组及组内所有模型 */
    fun refreshGroup() {
        val groupAdapter =
            binding.recyclerView.adapter as? ModelGroupAdapter ?: return

        val groupBean =
            listAdapter.choiceBean.mGroupModelBean

        groupAdapter.selectedGroup = groupBean

        groupAdapter.boundHolders.forEach {
            // An unbound holder (position -1) throws; it is swallowed so the remaining holders
            // still refresh.
            try {
                val position = it.absoluteAdapterPosition
                val childBean =
                    groupAdapter.groupModels[position]

                it.bind(childBean, position)
            } catch (ignored: Exception) {
            }
        }
    }
}
