package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.bean.PptTemplate

/**
 * DiffUtil treats two templates as the same row only when both templateId and id match, and as
 * unchanged only when the whole objects are equal.
 */
class TemplateDiffCallback : DiffUtil.ItemCallback<PptTemplate>() {
    override fun areItemsTheSame(oldItem: PptTemplate, newItem: PptTemplate): Boolean {
        return oldItem.templateId == newItem.templateId && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PptTemplate, newItem: PptTemplate): Boolean {
        return oldItem == newItem
    }
}
