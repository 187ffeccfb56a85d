package unnamed

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.AiModelGroupBean

class GroupViewHolder(
    private val listAdapter: GroupListAdapter,
    private val bind: ClawLoadingBinding
) : RecyclerView.ViewHolder(bind.root as LinearLayout) {

    /** 分组数据变化时，刷新整个组及组内所有模型 */
    fun refreshGroup() {
        val groupAdapter =
            (bind.contentView as RecyclerView).adapter as? ModelGroupAdapter ?: return

        val groupBean =
            listAdapter.choiceBean.mGroupModelBean

        groupAdapter.groupBean = groupBean

        groupAdapter.holders.forEach {
            // An unbound holder (position -1) or a non-group model throws; it is swallowed so the
            // remaining holders still refresh.
            try {
                val position = it.absoluteAdapterPosition
                val childBean =
                    groupAdapter.models[position] as AiModelGroupBean

                it.bindGroup(childBean)
            } catch (ignored: Exception) {
            }
        }
    }
}
